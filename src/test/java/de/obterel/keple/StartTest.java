/*
 * Checks that a tap ends the logo early and that, with cleared progress, the main menu reports 1
 * as its highest playable level.
 */
package de.obterel.keple;

import de.obterel.keple.desktop.GameHarness;
import de.obterel.keple.logo.Logo;
import de.obterel.keple.menu.MainMenu;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class StartTest {

	@Test
	public void aTapSkipsTheLogoToTheMainMenu() {
		GameHarness h = GameHarness.launch();
		Logo logo = h.await(Logo.class, 10);
		// Thirty frames in, the logo must still be running, so reaching the menu is due to the
		// tap.
		h.frames(30);
		assertFalse(logo.isCompleted());
		// The logo alone takes far longer than these 300 frames.
		h.tap(300, 500);
		MainMenu menu = h.await(MainMenu.class, 300);
		assertEquals(1, menu.getHighestPlayableLevel());
	}
}

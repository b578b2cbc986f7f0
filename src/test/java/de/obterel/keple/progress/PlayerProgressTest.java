/*
 * Checks PlayerProgress on its own: that what it records comes back after the game is rebuilt,
 * what unlocking a palette costs in bonus stars, that only one palette is on at a time, and that a
 * level keeps its best bonus.
 */
package de.obterel.keple.progress;

import de.obterel.keple.Keple;
import de.obterel.keple.desktop.GameHarness;
import de.obterel.keple.desktop.ImageHandler;
import de.obterel.keple.rendering.RG;
import de.obterel.keple.rendering.style.palettes.LeatherPalette;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlayerProgressTest {

	@Test
	public void progressSurvivesARestart() {
		GameHarness h = GameHarness.launch();
		h.run(() -> {
			PlayerProgress p = Keple.k.progress;
			p.levelFinished("L000", 2);
			p.levelFinished("L001", 2);
			p.levelFinished("L002", 1);
			p.setLastPlayedLevel(2);
			p.setMenuLastBonusMarkerCount(5);
			p.unlockItem(Palettes.PALETTE_LEATHER);
			p.enableItem(Palettes.PALETTE_LEATHER);
		});

		// Builds a fresh Keple with the harness's recorder; every value below is read from that
		// new instance.
		h.restart(recorder -> new Keple(recorder, new ImageHandler()));
		PlayerProgress p = Keple.k.progress;
		assertEquals(5, p.getMenuLastBonusMarkerCount());
		assertTrue(p.isPlayed("L002"));
		assertEquals(1, p.getHighestBonus("L002"));
		assertEquals(2, p.getLastPlayedLevel());
		// 2 + 2 + 1 = 5 stars were earned, and leather took all 5.
		assertEquals(0, p.getBonusMarkerCount());
		assertTrue(Palettes.PALETTE_LEATHER.isUnlocked() && Palettes.PALETTE_LEATHER.isEnabled());
		assertFalse(Palettes.PALETTE_DEFAULT.isEnabled());
		assertEquals(LeatherPalette.instance.backgroundColor, RG.s.pal.backgroundColor);
		// With L000 to L002 played, the map opens to level 5.
		assertEquals(5, h.toMainMenu().getHighestPlayableLevel());
	}

	@Test
	public void unlockingPaysThePriceAndOnePaletteIsOnAtATime() {
		GameHarness h = GameHarness.launch();
		h.run(() -> {
			PlayerProgress p = Keple.k.progress;
			assertTrue(Palettes.PALETTE_DEFAULT.isUnlocked() && Palettes.PALETTE_DEFAULT.isEnabled());
			for (int i = 0; i < 8; i++) {
				p.levelFinished(String.format("L%03d", i), 2);
			}
			// Eight levels at 2 stars each give 16; grey then costs 10 and leather 5.
			assertEquals(16, p.getBonusMarkerCount());
			p.unlockItem(Palettes.PALETTE_GREY);
			assertEquals(6, p.getBonusMarkerCount());
			p.unlockItem(Palettes.PALETTE_LEATHER);
			assertEquals(1, p.getBonusMarkerCount());

			// Enabling leather after grey turns grey off, and default stays off.
			p.enableItem(Palettes.PALETTE_GREY);
			p.enableItem(Palettes.PALETTE_LEATHER);
			assertFalse(Palettes.PALETTE_DEFAULT.isEnabled() || Palettes.PALETTE_GREY.isEnabled());
			assertTrue(Palettes.PALETTE_LEATHER.isEnabled());
		});
	}

	@Test
	public void aLevelKeepsItsHighestBonus() {
		GameHarness h = GameHarness.launch();
		h.run(() -> {
			PlayerProgress p = Keple.k.progress;
			assertEquals(0, p.getHighestBonus("L004"));
			p.levelFinished("L004", 2);
			// A later finish with 0 stars does not lower the stored 2.
			p.levelFinished("L004", 0);
			assertEquals(2, p.getHighestBonus("L004"));
		});
	}
}

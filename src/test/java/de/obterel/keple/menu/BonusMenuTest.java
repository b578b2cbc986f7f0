/*
 * Tests the bonus menu, where stars earned in levels buy palettes, reached through the main menu's
 * bonus marker once its count has risen. Purchases are checked in PlayerProgress's marker count,
 * in the unlocked and enabled flags of Palettes, and in the background colour RG.s.pal settles to.
 * A last test drives two CounterButtons sharing one Counter to check how often it steps and fires.
 */
package de.obterel.keple.menu;

import com.badlogic.gdx.graphics.Color;

import de.obterel.keple.Keple;
import de.obterel.keple.desktop.GameHarness;
import de.obterel.keple.menu.buttons.CounterButton;
import de.obterel.keple.progress.Palettes;
import de.obterel.keple.rendering.BurstParticleSystem;
import de.obterel.keple.rendering.RG;
import de.obterel.keple.rendering.style.palettes.DefaultPalette;
import de.obterel.keple.rendering.style.palettes.LeatherPalette;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BonusMenuTest {

	/**
	 * Six stars from three levels, then the bonus menu through the main menu's bonus marker, once
	 * it has counted them.
	 */
	private static BonusMenu withSixStars(GameHarness h) {
		h.run(() -> {
			// Two stars for each of three levels make six.
			for (String level : new String[] {"L000", "L001", "L002"}) {
				Keple.k.progress.levelFinished(level, 2);
			}
		});
		h.toMainMenu();
		h.frames(10);
		// Ten frames in, the menu's count is still 0 and must climb to 6 before the marker is
		// tapped.
		assertEquals(0, (int) h.call(() -> Keple.k.progress.getMenuLastBonusMarkerCount()));
		assertTrue(h.until(() -> Keple.k.progress.getMenuLastBonusMarkerCount() == 6, 600));
		h.tapMenu(-0.3f, -0.65f);
		return h.await(BonusMenu.class, 300);
	}

	private static Color background(GameHarness h) {
		// Gives the palette change 300 frames, then copies the colour so the returned value is not
		// tied to the palette's own object.
		h.frames(300);
		return h.call(() -> new Color(RG.s.pal.backgroundColor));
	}

	@Test
	public void starsBuyAPaletteThatTheGameSwitchesTo() {
		GameHarness h = GameHarness.launch();
		BonusMenu menu = withSixStars(h);

		// Opens the purchase dialog for the leather palette; the 60 frames let it appear before
		// Yes at (0.3, -0.2) is tapped.
		h.tapMenu(-0.1f, -0.1f);
		assertTrue(menu.showDialog);
		h.frames(60);
		h.tapMenu(0.3f, -0.2f);
		assertTrue(Palettes.PALETTE_LEATHER.isUnlocked() && Palettes.PALETTE_LEATHER.isEnabled());
		assertFalse(Palettes.PALETTE_DEFAULT.isEnabled());
		// Leather took 5 of the six stars.
		assertEquals(1, (int) h.call(() -> Keple.k.progress.getBonusMarkerCount()));
		assertEquals(LeatherPalette.instance.backgroundColor, background(h));

		// Tapping the default palette's button switches back to it.
		h.tapMenu(0f, 0.1f);
		assertTrue(Palettes.PALETTE_DEFAULT.isEnabled());
		assertEquals(DefaultPalette.instance.backgroundColor, background(h));

		h.tapMenu(-0.4f, 0f);
		h.await(MainMenu.class, 300);
	}

	@Test
	public void noKeepsTheOldColoursAndADearPaletteShakes() {
		GameHarness h = GameHarness.launch();
		BonusMenu menu = withSixStars(h);

		h.tapMenu(-0.1f, -0.1f);
		h.frames(60);
		// No closes the dialog with nothing bought and all six stars kept.
		h.tapMenu(-0.3f, -0.2f);
		assertFalse(menu.showDialog);
		assertFalse(Palettes.PALETTE_LEATHER.isUnlocked());
		assertEquals(6, (int) h.call(() -> Keple.k.progress.getBonusMarkerCount()));
		assertEquals(DefaultPalette.instance.backgroundColor, background(h));

		// The third unlock button opens no dialog and shakes instead.
		h.tapMenu(0.1f, -0.1f);
		assertFalse(menu.showDialog);
		assertTrue(GameHarness.<Float>field(menu.unlockButtons.getArray().get(2), "shake") > 0);
	}

	@Test
	public void aHiddenMarkerTakesNoTap() {
		GameHarness h = GameHarness.launch();
		MainMenu menu = h.toMainMenu();
		h.tapMenu(-0.3f, -0.65f);
		h.frames(60);
		assertTrue(h.screen() == menu);
	}

	@Test
	public void aSharedCounterCountsOncePerFrameAndReachesItsTargetOnce() {
		GameHarness h = GameHarness.launch();
		h.toMainMenu();
		// Both buttons share this counter with a target of 3, and each records how often its
		// targetReached fires.
		CounterButton.Counter counter = new CounterButton.Counter(false);
		int[] reached = new int[2];
		CounterButton[] buttons = h.call(() -> {
			counter.setTarget(3);
			CounterButton[] b = new CounterButton[2];
			for (int i = 0; i < 2; i++) {
				int n = i;
				b[i] = new CounterButton(0, 0, counter, new BurstParticleSystem()) {
					public void clicked() {
					}

					protected void targetReached() {
						reached[n]++;
					}
				};
			}
			return b;
		});
		// Three steps of 0.15 s take 54 frames of one step each.
		h.each(i -> {
			buttons[0].interp();
			buttons[1].interp();
			return i < 40;
		});
		// After 41 steps, fewer than the 54 needed, neither has fired, although interp runs twice
		// per step.
		assertEquals("[0, 0]", java.util.Arrays.toString(reached));
		h.each(i -> {
			buttons[0].interp();
			buttons[1].interp();
			return i < 100;
		});
		// By 142 steps each button has fired exactly once.
		assertEquals("[1, 1]", java.util.Arrays.toString(reached));
	}
}

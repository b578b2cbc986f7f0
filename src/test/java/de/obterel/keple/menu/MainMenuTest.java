/*
 * Tests the main menu's level map: which marker starts which level, how far the map opens for a
 * given progress, the gates that hold it until enough bonus stars are earned, and the map
 * springing back when dragged past a gate. Progress is written straight into Keple.k.progress, and
 * the menu is reset to pick it up.
 */
package de.obterel.keple.menu;

import com.badlogic.gdx.math.Vector2;

import de.obterel.keple.Keple;
import de.obterel.keple.desktop.GameHarness;
import de.obterel.keple.game.Game;
import de.obterel.keple.game.Tutorial2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainMenuTest {

	/**
	 * Records levels 0 to played - 1 as played, with the stars given per level, and lets the
	 * menu update its markers.
	 */
	private static void progress(GameHarness h, MainMenu menu, int played, int... stars) {
		h.run(() -> {
			for (int i = 0; i < played; i++) {
				// %03d pads the index, so 4 gives "L004"; levels past the stars list get 0.
				Keple.k.progress.levelFinished(String.format("L%03d", i), i < stars.length ? stars[i] : 0);
			}
			menu.reset();
		});
	}

	private static void drag(GameHarness h, int fromY, int toY) {
		h.touchDown(357, fromY);
		// From 990 to 10 in steps of 20 this sends 50 drag events up the screen.
		for (int y = fromY; y >= toY; y -= 20) {
			int screenY = y;
			h.input(p -> p.touchDragged(357, screenY, 0));
		}
		h.frames(60);
	}

	private static float camOffset(GameHarness h, MainMenu menu) {
		return h.call(() -> {
			Vector2 v = new Vector2();
			menu.getCamPos(v);
			return v.y;
		});
	}

	@Test
	public void aTapOnAMarkerStartsItsLevel() {
		GameHarness h = GameHarness.launch();
		h.run(() -> Keple.k.progress.levelFinished("L000", 0));
		MainMenu menu = h.toMainMenu();
		// With L000 finished the map opens to level 3, and the tap below on level 2's marker
		// starts a plain Game, not the tutorial.
		assertEquals(3, menu.getHighestPlayableLevel());
		h.tapMenu(-0.1f, -0.782f);
		Game g = h.await(Game.class, 300);
		assertFalse(g instanceof Tutorial2);
		assertEquals(2, Keple.k.stateMachine.getCurrentLevel());
	}

	@Test
	public void theMapOpensUpToTwoLevelsPastTheLastPlayed() {
		GameHarness h = GameHarness.launch();
		MainMenu menu = h.toMainMenu();
		assertEquals(1, menu.getHighestPlayableLevel());
		progress(h, menu, 4);
		assertEquals(6, menu.getHighestPlayableLevel());
	}

	@Test
	public void sectionGatesCountTheBonusStarsBeforeThem() {
		GameHarness h = GameHarness.launch();
		MainMenu menu = h.toMainMenu();
		progress(h, menu, 9);
		assertEquals(8, menu.getHighestPlayableLevel());
		// Nine finished levels still stop at 8: the gate there shows 0 of the 1 star it needs.
		assertEquals("0/1", GameHarness.field(menu, "levelSectionText"));

		// One star on L004 opens the first gate; the next stops the map at 13 and asks for 2.
		progress(h, menu, 14, 0, 0, 0, 0, 1);
		assertEquals(13, menu.getHighestPlayableLevel());
		assertEquals("0/2", GameHarness.field(menu, "levelSectionText"));

		// Two more stars on L010 open that gate too, leaving no active section.
		progress(h, menu, 14, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 2);
		assertEquals(16, menu.getHighestPlayableLevel());
		assertNull(GameHarness.field(menu, "activeLevelSection"));
	}

	@Test
	public void draggingPastTheGateShakesItAndTheMapSpringsBack() {
		GameHarness h = GameHarness.launch();
		MainMenu menu = h.toMainMenu();
		progress(h, menu, 9);
		// Two strokes of the finger up the screen move the map past its end.
		drag(h, 990, 10);
		h.touchUp(357, 10);
		h.frames(200);
		drag(h, 990, 10);
		float dragged = camOffset(h, menu);
		h.touchUp(357, 10);
		// Right after release the gate's shake is at 1.
		assertEquals(1f, GameHarness.<Float>field(menu, "levelSectionShake"), 0.01f);
		h.frames(200);
		float rest = camOffset(h, menu);
		// The map springs back from the dragged offset to minCO, which still lies below 0.
		assertTrue(dragged < rest && rest < 0);
		assertEquals(GameHarness.<Float>field(menu, "minCO"), rest, 0.001f);
	}
}

/*
 * Drives a launched game through GameHarness, playing levels with space-bar input and taps, then
 * checks the state machine's current level, the Game's flags and retry count, and what
 * PlayerProgress records. Levels start either from a main-menu tap or straight from
 * Keple.k.stateMachine, and each check first awaits the Game screen. Each level's recorded replay
 * is fed back through holdSpace to finish it without hand-tuned input.
 */
package de.obterel.keple.game;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.Array;

import de.obterel.keple.IAnalyticsReporter;
import de.obterel.keple.Keple;
import de.obterel.keple.desktop.GameHarness;
import de.obterel.keple.game.levels.L001;
import de.obterel.keple.game.levels.L002;
import de.obterel.keple.game.levels.L013;
import de.obterel.keple.menu.MainMenu;
import de.obterel.keple.rendering.RG;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PlayLevelTest {

	/**
	 * The level's recorded input, which holdSpace plays back until the level reports completion.
	 */
	private static int[] replay(Class<? extends LevelDescription> level) {
		return LevelDescription.getDescription(level).replay;
	}

	/**
	 * Y of the bottom button row: half the render height below the centre, plus 0.1, so a height
	 * of 2 gives -0.9.
	 */
	private static float buttonsY() {
		return -RG.r.height * 0.5f + 0.1f;
	}

	private static Game startLevel(GameHarness h, int index) {
		h.toMainMenu();
		h.run(() -> Keple.k.stateMachine.startLevel(index));
		return h.await(Game.class, 300);
	}

	/**
	 * Presses space on step 0 and releases it on step steps, where the callback stops returning
	 * true, so hold(h, g, 20) thrusts for 20 steps.
	 */
	private static void hold(GameHarness h, Game g, int steps) {
		h.each(i -> {
			if (i == 0) g.keyDown(Keys.SPACE);
			if (i == steps) g.keyUp(Keys.SPACE);
			return i < steps;
		});
	}

	@Test
	public void aFinishedLevelIsRecordedAndAClickStartsTheNext() {
		GameHarness h = GameHarness.launch();
		// Finishing L000 opens level 1, whose marker the tap at y -0.6 starts, as the assertion
		// below checks.
		h.run(() -> Keple.k.progress.levelFinished("L000", 0));
		h.toMainMenu();
		h.tapMenu(0, -0.6f);
		Game g = h.await(Game.class, 300);
		assertEquals(1, Keple.k.stateMachine.getCurrentLevel());

		h.holdSpace(replay(L001.class), () -> g.levelCompleted);
		assertTrue(g.levelCompleted);
		assertTrue(Keple.k.progress.isPlayed("L001"));
		// Lets the completion screen run before the click that starts the next level.
		h.frames(400);
		// A quick click: the backend hands its press and release to the game in one frame.
		h.input(p -> {
			p.touchDown(GameHarness.WIDTH / 2, GameHarness.HEIGHT / 2, 0, 0);
			p.touchUp(GameHarness.WIDTH / 2, GameHarness.HEIGHT / 2, 0, 0);
		});
		Game next = h.await(Game.class, 300);
		assertEquals(2, Keple.k.stateMachine.getCurrentLevel());

		// F3 starts the following level, giving a new Game for level 3.
		h.key(Keys.F3);
		assertTrue(h.await(Game.class, 300) != next);
		assertEquals(3, Keple.k.stateMachine.getCurrentLevel());
	}

	@Test
	public void levelOneIsTheTutorial() {
		GameHarness h = GameHarness.launch();
		h.toMainMenu();
		h.tapMenu(0, -0.4f);
		Game g = h.await(Tutorial2.class, 300);
		assertNull(GameHarness.field(g, "helpButton"));
		hold(h, g, 30);
		// Thrust fills the exhaust particle system, read through private fields.
		Array<?> exhaust = GameHarness.field(GameHarness.field(g, "eParts"), "particles");
		assertTrue(exhaust.size > 0);

		// Escape restarts the try, so the replay starts from the start position.
		h.key(Keys.ESCAPE);
		h.holdSpace(replay(LevelDescription.LEVELS.get(0)), () -> g.levelCompleted);
		assertTrue(Keple.k.progress.isPlayed("L000"));
	}

	@Test
	public void retryEscapeHelpAndBack() {
		GameHarness h = GameHarness.launch();
		Game g = startLevel(h, 1);
		hold(h, g, 20);
		// The right-hand button retries: the count goes from 1 to 2 and the ship is back at y 0.
		h.tapUi(0.4f, buttonsY());
		assertEquals(2, g.getRetryCount());
		assertEquals(0, g.player.y.v, 0);

		hold(h, g, 20);
		h.key(Keys.ESCAPE);
		assertEquals(3, g.getRetryCount());
		assertEquals(0, g.player.y.v, 0);

		h.frames(100);
		// The middle button shows the help replay; once it has completed, a tap at y 0.3 closes
		// it.
		h.tapUi(0, buttonsY());
		assertTrue(GameHarness.<Boolean>field(g, "showingReplay"));
		assertTrue(h.until(() -> g.replayCompleted, 1000));
		h.tapUi(0, 0.3f);
		assertFalse(GameHarness.<Boolean>field(g, "showingReplay"));

		h.frames(150);
		h.tapUi(-0.4f, buttonsY());
		h.await(MainMenu.class, 300);
	}

	@Test
	public void crashingIntoAnAttractorATargetOrTheBorderResetsTheTry() {
		List<String> events = new ArrayList<String>();
		// Keeps only crash events in arrival order, so the last check also pins the order
		// attractor, boundary, target.
		GameHarness h = GameHarness.launch(new IAnalyticsReporter() {
			public void submitEvent(String event, P... params) {
				if (event.startsWith("crashed")) events.add(event);
			}

			public void submitException(Exception e) {
			}
		});
		Game g = startLevel(h, 1);
		// Ten steps of thrust fall into L001's attractor, 150 leave its border.
		hold(h, g, 10);
		assertTrue(h.until(() -> g.getRetryCount() == 2, 600));
		hold(h, g, 150);
		assertTrue(h.until(() -> g.getRetryCount() == 3, 600));
		assertEquals(0, g.player.y.v, 0);

		h.run(() -> Keple.k.stateMachine.startLevel(2));
		Game g2 = h.await(Game.class, 300);
		// A short thrust falls onto L002's last target, which lies between the start and its attractor.
		hold(h, g2, 10);
		assertTrue(h.until(() -> g2.getRetryCount() == 2, 600));
		assertEquals(0, g2.player.y.v, 0);
		// Confirms the second Game runs L002, so the target crash belongs to that level.
		assertEquals(L002.class.getSimpleName(), GameHarness.<LevelDescription>field(g2, "ld").id);
		assertEquals("[crashedAttractor, crashedBoundary, crashedTarget]", events.toString());
	}

	@Test
	public void aBonusTakenBeforeItsTargetCountsWhenTheLevelEnds() {
		GameHarness h = GameHarness.launch();
		Game g = startLevel(h, 13);
		// L013's replay takes its first bonus on the way.
		h.holdSpace(replay(L013.class), () -> g.levelCompleted);
		assertTrue(g.levelCompleted);
		assertEquals(1, Keple.k.progress.getHighestBonus("L013"));

		h.frames(400);
		h.key(Keys.ESCAPE);
		// After the win, Escape restarts the level, which clears levelCompleted.
		assertTrue(h.until(() -> !g.levelCompleted, 400));
		// After the restart, the first bonus target, taken in the winning run, stays hidden while
		// the second shows.
		List<Game.GameTarget> targets = GameHarness.field(g, "targets");
		List<Boolean> visible = new ArrayList<Boolean>();
		for (Game.GameTarget t : targets) {
			if (t.isBonus) visible.add(t.isVisible);
		}
		assertEquals("[false, true]", visible.toString());
	}

	@Test
	public void afterHelpTheBonusesCannotBeTaken() {
		GameHarness h = GameHarness.launch();
		Game g = startLevel(h, 13);
		// Watching the help replay first means the same input that earned one bonus above records
		// 0 here.
		h.tapUi(0, buttonsY());
		assertTrue(h.until(() -> g.replayCompleted, 3000));
		h.tapUi(0, 0.3f);

		h.holdSpace(replay(L013.class), () -> g.levelCompleted);
		assertTrue(g.levelCompleted);
		assertEquals(0, Keple.k.progress.getHighestBonus("L013"));
	}
}

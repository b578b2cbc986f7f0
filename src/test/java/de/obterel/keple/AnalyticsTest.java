/*
 * Plays through level starts, retries, a replay, a finish and an abort in a real game window and
 * checks the analytics events in order, each flattened to its name and parameters.
 */
package de.obterel.keple;

import com.badlogic.gdx.Input.Keys;

import de.obterel.keple.desktop.GameHarness;
import de.obterel.keple.game.Game;
import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.game.levels.L001;
import de.obterel.keple.rendering.RG;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class AnalyticsTest {

	@Test
	public void theReporterReceivesTheLevelEvents() {
		List<String> events = new ArrayList<String>();
		GameHarness h = GameHarness.launch(new IAnalyticsReporter() {
			public void submitEvent(String event, P... params) {
				StringBuilder s = new StringBuilder(event);
				// A retry, for example, becomes "retryLevel index=1 retryCount=1".
				for (P p : params) s.append(' ').append(p.name).append('=').append(p.value);
				events.add(s.toString());
			}

			public void submitException(Exception e) {
			}
		});
		// Marks L000 played before the main menu opens.
		h.run(() -> Keple.k.progress.levelFinished("L000", 0));
		h.toMainMenu();
		h.tapMenu(0, -0.6f);
		h.await(Game.class, 300);
		// In tapUi's coordinates the screen's lower edge lies at minus half its height, so this is
		// 0.1 above it, where the level's buttons sit.
		float buttonsY = -RG.r.height * 0.5f + 0.1f;

		h.input(p -> p.keyDown(Keys.SPACE));
		h.frames(20);
		h.tapUi(0.4f, buttonsY);
		h.frames(100);
		h.tapUi(0, buttonsY);
		h.frames(700);
		h.tapUi(0, 0.3f);
		// Plays L001 with its help replay until the progress marks it played.
		h.holdSpace(LevelDescription.getDescription(L001.class).replay, () -> Keple.k.progress.isPlayed("L001"));
		h.key(Keys.F3);
		h.await(Game.class, 300);
		h.tapUi(-0.4f, buttonsY);

		// The whole sequence must match in order, so an extra, missing or reordered event fails
		// the test.
		assertEquals("[startLevel index=1, retryLevel index=1 retryCount=1, useReplay index=1 retryCount=2, "
				+ "endLevel index=1 retryCount=4, startLevel index=2, abortLevel index=2 retryCount=1]", events.toString());
	}
}

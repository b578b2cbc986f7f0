/*
 * Checks in a real game window that tapping share after a level ends hands the whole level image
 * to the image handler, and that F2 and Enter share during a level; every shared image is logged
 * as its size and text.
 */
package de.obterel.keple.desktop;

import com.badlogic.gdx.Input.Keys;

import de.obterel.keple.IImageHandler;
import de.obterel.keple.Keple;
import de.obterel.keple.game.Game;
import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.game.levels.L001;

import org.junit.Test;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShareTest {
	private final List<String> shared = new ArrayList<String>();

	private GameHarness launch(IImageHandler then) {
		// Wraps the handler so that each call is logged first and then passed on to then, if there
		// is one.
		return GameHarness.launch(recorder -> new Keple(recorder, (image, text) -> {
			shared.add(image.getWidth() + "x" + image.getHeight() + " " + text);
			if (then != null) then.handleImage(image, text);
		}));
	}

	/**
	 * Starts the level by index through the state machine rather than the menu, then waits until
	 * the game view takes input.
	 */
	private static void startLevel(GameHarness h, int index) {
		h.toMainMenu();
		h.run(() -> Keple.k.stateMachine.startLevel(index));
		h.await(Game.class, 300);
	}

	@Test
	public void theShareButtonAfterTheEndSavesTheWholeLevel() throws Exception {
		File png = new File(System.getProperty("user.home"), "keple.png");
		png.delete();
		GameHarness h = launch(new ImageHandler());
		startLevel(h, 1);
		h.holdSpace(LevelDescription.getDescription(L001.class).replay, () -> Keple.k.progress.isPlayed("L001"));
		h.frames(400);
		// The handler holds the game's thread until its dialog is closed.
		h.tapUi(0, -0.4f);

		JDialog dialog = null;
		// Polls every 50 ms, for about 10 seconds at most, from the test's thread, for a showing
		// dialog.
		for (int i = 0; i < 200 && dialog == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) dialog = (JDialog) w;
			}
		}
		assertTrue("the handler's dialog", dialog != null);
		JDialog shown = dialog;
		// Disposing on the Swing thread closes the dialog and so lets the game's thread go on; one
		// more frame lets the share finish.
		SwingUtilities.invokeAndWait(shown::dispose);
		h.frames(1);

		assertEquals(1, shared.size());
		// Level index 1 appears as level 2 in the shared text.
		assertTrue(shared.get(0), shared.get(0).startsWith("2048x2048 I just finished level 2 of KEPLE."));
		assertEquals(2048, ImageIO.read(png).getWidth());
	}

	@Test
	public void f2AndEnterShareAtAnyTime() {
		GameHarness h = launch(null);
		startLevel(h, 4);
		h.key(Keys.F2);
		h.frames(3);
		h.key(Keys.ENTER);
		h.frames(3);
		assertEquals(2, shared.size());
		// Index 4 appears as level 5; the trailing space keeps a longer number such as 50 from
		// matching.
		assertTrue(shared.get(1).contains("level 5 "));
	}
}

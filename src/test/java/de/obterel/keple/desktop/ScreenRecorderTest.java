/*
 * Checks in a real game window that F1 writes one numbered screenshot per press into RECORDINGS
 * and that F12 starts and stops a recording that writes numbered frame images into a numbered
 * folder.
 */
package de.obterel.keple.desktop;

import com.badlogic.gdx.Input.Keys;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ScreenRecorderTest {

	/**
	 * Deletes everything below dir depth-first but keeps dir itself; listFiles gives null for a
	 * missing dir or a plain file, which ends the recursion.
	 */
	private static void clear(File dir) {
		File[] files = dir.listFiles();
		if (files == null) return;
		for (File f : files) {
			clear(f);
			f.delete();
		}
	}

	private static String[] list(File dir) {
		String[] names = dir.list();
		// File.list gives no set order, so the names are sorted before they are compared.
		Arrays.sort(names);
		return names;
	}

	@Test
	public void f1SavesAScreenshotAndF12RecordsEveryFrame() throws Exception {
		GameHarness h = GameHarness.launch();
		File recordings = new File("RECORDINGS");
		clear(recordings);
		h.toMainMenu();

		h.key(Keys.F1);
		h.key(Keys.F1);
		h.frames(1);
		assertArrayEquals(new String[] {"000.png", "001.png"}, list(recordings));
		// The screenshot has the window's width.
		assertEquals(GameHarness.WIDTH, ImageIO.read(new File(recordings, "000.png")).getWidth());

		h.key(Keys.F12);
		h.frames(4);
		h.key(Keys.F12);
		h.frames(3);
		assertArrayEquals(new String[] {"0000.png", "0001.png", "0002.png", "0003.png", "0004.png", "0005.png"},
				list(new File(recordings, "000")));
	}
}

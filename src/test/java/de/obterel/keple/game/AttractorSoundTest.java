/*
 * Plays L001 with OpenAL writing its output to a file and checks the first attractor's hum: its
 * volume target falls as the player gets farther away, it becomes audible and pans, it stops after
 * a retry and stays silent, and after F3 it is stopped at once and stays silent.
 */
package de.obterel.keple.game;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;

import de.obterel.keple.Keple;
import de.obterel.keple.desktop.GameHarness;

import org.junit.Test;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AttractorSoundTest {
	/**
	 * Where OpenAL writes what the tests play (src/test/resources/alsoft.conf).
	 */
	private final File played = new File("out.wav");

	/**
	 * Whether OpenAL wrote anything but silence past the given length of the file.
	 */
	private boolean soundSince(long length) throws Exception {
		try (RandomAccessFile f = new RandomAccessFile(played, "r")) {
			// Reads only the bytes appended since length, so sound written earlier does not count.
			byte[] data = new byte[(int) (f.length() - length)];
			f.seek(length);
			f.readFully(data);
			for (byte b : data) {
				if (b != 0) return true;
			}
			return false;
		}
	}

	@Test
	public void anAttractorHumsLouderNearThePlayerAndFallsSilentOnResetAndLeaving() throws Exception {
		GameHarness h = GameHarness.launch();
		h.toMainMenu();
		h.run(() -> Keple.k.stateMachine.startLevel(1));
		Game g = h.await(Game.class, 300);
		Game.GameAttractor a = g.attractors.get(0);
		assertEquals(-1, a.sound.soundId);

		// Ten steps of thrust, and L001's attractor pulls the player round until it crashes.
		long before = played.length();
		// The TreeMap sorts by distance, so the check below walks from nearest to farthest; a
		// repeated distance keeps the later target.
		TreeMap<Float, Float> targetByDistance = new TreeMap<Float, Float>();
		float[] loudest = {0};
		h.each(i -> {
			if (i == 0) g.keyDown(Keys.SPACE);
			if (i == 10) g.keyUp(Keys.SPACE);
			// Stops once the retry count passes 1, recording a distance and a target at every step
			// until then.
			if (g.getRetryCount() > 1) return false;
			targetByDistance.put(Vector2.dst(a.a.x, a.a.y, g.player.x.v, g.player.y.v), a.volumeTarget);
			loudest[0] = Math.max(loudest[0], a.volume);
			return true;
		});
		float previous = Float.MAX_VALUE;
		for (float target : targetByDistance.values()) {
			assertTrue(target <= previous);
			previous = target;
		}
		assertTrue(loudest[0] > 0.05f);
		assertTrue(a.pan < 0);
		// Waits in real time so that OpenAL has written the played sound to the file.
		Thread.sleep(300);
		assertTrue(soundSince(before));

		// After the retry, the hum must stop within 600 frames.
		assertTrue(h.until(() -> a.sound.soundId == -1, 600));
		Thread.sleep(300);
		long silent = played.length();
		h.frames(60);
		Thread.sleep(300);
		assertFalse(soundSince(silent));

		// Thrusts again and runs until the volume reaches 0.01, so that a sound is playing when F3
		// is pressed.
		h.each(i -> {
			if (i == 0) g.keyDown(Keys.SPACE);
			if (i == 10) g.keyUp(Keys.SPACE);
			return a.volume < 0.01f;
		});
		assertTrue(a.sound.soundId >= 0);
		h.key(Keys.F3);
		// The sound must be stopped already in the frame of the key press.
		assertEquals(-1, a.sound.soundId);
		Thread.sleep(300);
		long left = played.length();
		h.frames(60);
		Thread.sleep(300);
		assertFalse(soundSince(left));
	}
}

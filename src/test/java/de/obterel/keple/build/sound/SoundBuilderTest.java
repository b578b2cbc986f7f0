/*
 * Runs the sound build with tools taken from a stubs folder and assets written into a temporary
 * folder, then reads the WAV and OGG files back as little-endian bytes to check their headers and
 * loudness; a second test checks a two-second chord's pitch by counting zero crossings.
 */
package de.obterel.keple.build.sound;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.obterel.keple.build.sound.generators.ChordSoundGenerator;
import de.obterel.keple.sound.SoundDefinition;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SoundBuilderTest {
	@Rule
	public TemporaryFolder assets = new TemporaryFolder();

	private static ByteBuffer read(File f) throws Exception {
		return ByteBuffer.wrap(Files.readAllBytes(f.toPath())).order(ByteOrder.LITTLE_ENDIAN);
	}

	@Test
	public void writesTheNoteWavsAndEncodesEachSoundDefinition() throws Exception {
		System.setProperty("build.toolsPath", new File(System.getProperty("basedir"), "stubs").getPath());
		System.setProperty("build.assetsPath", assets.getRoot().getPath());
		SoundBuilder.main(new String[0]);

		for (int i = 0; i <= 5; i++) {
			ByteBuffer wav = read(new File(assets.getRoot(), i + ".wav"));
			// One second of 16-bit stereo at 44100 Hz.
			assertEquals("RIFF", new String(wav.array(), 0, 4, "US-ASCII"));
			// The RIFF size field counts the file less its first 8 bytes: 44 + 176400 - 8 =
			// 176436, where 176400 is 44100 samples times 2 channels times 2 bytes.
			assertEquals(44 + 176400 - 8, wav.getInt(4));
			assertEquals("data", new String(wav.array(), 36, 4, "US-ASCII"));
			// The data chunk's size sits at byte 40 of the 44-byte header and must equal the
			// sample bytes alone.
			assertEquals(176400, wav.getInt(40));
			assertEquals(44 + 176400, wav.capacity());
		}
		for (String name : new String[] {"SND0-0.ogg", "SND0-1.ogg"}) {
			assertEquals("OggS", new String(read(new File(assets.getRoot(), name)).array(), 0, 4, "US-ASCII"));
			// The chord fills its whole second, so that the loop hums without a gap.
			ByteBuffer wav = read(new File(assets.getRoot(), name + ".wav"));
			for (int second = 0; second < 2; second++) {
				int loudest = 0;
				// Scans two consecutive blocks of 44100 bytes after the header, reading each
				// 16-bit value, and wants a peak above 1000 in each block.
				for (int i = 44 + second * 44100; i < 44 + (second + 1) * 44100; i += 2) {
					loudest = Math.max(loudest, Math.abs(wav.getShort(i)));
				}
				assertTrue(name + " half " + second, loudest > 1000);
			}
		}
	}

	@Test
	public void aChordLongerThanASecondKeepsItsPitch() {
		RawSound sound = ChordSoundGenerator.generateSound(2f, false,
				new SoundDefinition("test", new SoundDefinition.Frequency(441f, .5f)));
		ByteBuffer pcm = ByteBuffer.wrap(sound.data).order(ByteOrder.LITTLE_ENDIAN);
		// 441 Hz over two seconds rises through zero 882 times.
		int rises = 0;
		// Starts at byte 2 and steps one 16-bit sample at a time, comparing each with the one
		// before, so every pair of neighbours is checked once.
		for (int i = 2; i < sound.data.length; i += 2) {
			if (pcm.getShort(i - 2) < 0 && pcm.getShort(i) >= 0) rises++;
		}
		// The delta of 1 allows one rise more or less, depending on where the wave starts and
		// ends.
		assertEquals(882, rises, 1);
	}
}

/*
 * Build-time tool that reads the tool and asset directories from system properties and fails if
 * either is missing. It writes one WAV note for each scale1 step, then turns each sound definition
 * into a chord. Each chord is encoded to Ogg by an external encoder, and a WAV copy is kept beside
 * it. scale2 is never read here.
 */
package de.obterel.keple.build.sound;

import com.badlogic.gdx.files.FileHandle;

import de.obterel.keple.build.sound.generators.ChordSoundGenerator;
import de.obterel.keple.build.sound.generators.NoteSoundGenerator;
import de.obterel.keple.sound.SoundDefinition;
import de.obterel.keple.sound.SoundManager;

import java.io.File;
import java.io.IOException;

public class SoundBuilder {

	private static String toolsPath;
	private static String assetsPath;
	private static int[] scale1 = new int[]{
			0, 2, 4, 7, 9, 12
	};

	private static int[] scale2 = new int[]{
			3, 6, 8, 10, 13, 15
	};

	public static void main(String[] args) throws Exception {
		toolsPath = System.getProperty("build.toolsPath");
		assetsPath = System.getProperty("build.assetsPath");

		System.out.println("Tools: " + toolsPath + " Assets: " + assetsPath);

		if (toolsPath == null || assetsPath == null) {
			throw new Exception("No working directory and target specified!");
		}

		// Note files are named by position, 0.wav through 5.wav for the six scale1 entries.
		int index = 0;
		for (int i: scale1) {
			RawSound sound = NoteSoundGenerator.playNote(2, i, 1f, .7f);
			String targetNameWav = joinPath(assetsPath, index + ".wav");
			WavWriter.writeWav(sound, new FileHandle(targetNameWav));
			index++;
		}

		for (SoundDefinition sd : SoundManager.allSoundDefinitions()) {
			buildSound(sd);
		}
	}

	private static void buildSound(SoundDefinition sd) throws
			InterruptedException, IOException {
		String targetName = joinPath(assetsPath, sd.name);

		RawSound sound = ChordSoundGenerator.generateSound(
				1f, false, sd);
		encodeSound(sound, targetName);
	}

	private static void encodeSound(RawSound sound, String filename)
			throws InterruptedException, IOException {
		// The samples go through a temporary WAV file because the encoder takes a file path;
		// waitFor blocks, so the copy and delete below only see a finished encode.
		FileHandle temp = FileHandle.tempFile("BUILDSND");
		WavWriter.writeWav(sound, temp);

		String encoderDir = joinPath(toolsPath, "oggenc");
		String encoderCmd = joinPath(encoderDir, "oggenc2.exe");
		ProcessBuilder pb = new ProcessBuilder(encoderCmd, "-q8", "-o", filename,
				temp.file().getAbsolutePath());
		// The encoder's output and errors go to this process's console.
		pb.inheritIO();
		pb.directory(new File(encoderDir));
		pb.redirectErrorStream(true);
		Process p = pb.start();
		p.waitFor();
		// The WAV copy is named after the output file with .wav appended, so a definition named x
		// produces x.wav in the assets directory.
		String targetNameWav = joinPath(assetsPath, new File(filename).getName() + ".wav");
		temp.copyTo(new FileHandle(new File(targetNameWav)));
		temp.delete();
	}

	private static String joinPath(String path1, String path2) {
		// A relative second part resolves under the first, and the result is always absolute.
		return new File(new File(path1), path2).getAbsolutePath();
	}
}

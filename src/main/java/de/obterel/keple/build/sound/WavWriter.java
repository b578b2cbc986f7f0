/*
 * Writes a 16-bit PCM WAV: a 44-byte RIFF header followed by the raw sample bytes, with every
 * multi-byte field little-endian.
 */
package de.obterel.keple.build.sound;

import com.badlogic.gdx.files.FileHandle;

public class WavWriter {

	private static int HEADERSIZE = 44;

	public static void writeWav(RawSound sound, FileHandle file) {
		// append false truncates any existing file; every later write appends.
		file.writeString("RIFF", false);

		// The RIFF size leaves out the 8-byte tag and size field, so 1000 data bytes give 1036.
		int fileSize = HEADERSIZE + sound.data.length - 8;
		writeInt(file, fileSize, 4);

		file.writeString("WAVE", true);
		file.writeString("fmt ", true);
		writeInt(file, 16, 4);
		writeInt(file, 1, 2);
		writeInt(file, sound.channels, 2);
		writeInt(file, sound.sampleRate, 4);
		// Byte rate and block align assume 2 bytes per sample, so 44100 Hz stereo gives 176400
		// bytes per second and 4-byte frames.
		writeInt(file, sound.sampleRate*sound.channels*2, 4);
		writeInt(file, 2*sound.channels, 2);
		writeInt(file, 16, 2);

		file.writeString("data", true);
		writeInt(file, sound.data.length, 4);
		file.writeBytes(sound.data, true);
	}

	private static void writeInt(FileHandle file, long value, int length) {
		byte[] data = new byte[length];
		for(int i = 0; i < length; ++i) {
			// The low byte is written first, so the value 16 with length 4 becomes 10 00 00 00 in
			// hex.
			data[i] = (byte) (value&0xFF);
			value >>= 8;
		}
		file.writeBytes(data, true);
	}
}

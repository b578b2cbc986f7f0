/*
 * Synthesizes a chord as 16-bit little-endian PCM at 44100 Hz. It sums one table-based sine wave
 * per frequency in the definition, each scaled by its amplitude. Each frequency is first snapped,
 * in place in the definition, so it completes a whole number of cycles over the sound's length. In
 * stereo the second channel runs a quarter cycle ahead.
 */
package de.obterel.keple.build.sound.generators;

import de.obterel.keple.build.sound.RawSound;
import de.obterel.keple.build.sound.SineTable;
import de.obterel.keple.sound.SoundDefinition;

public class ChordSoundGenerator {
	private static final int SAMPLE_RATE = 44100;
	public static final int SAMPLE_SIZE = 2;
	
	/**
	 * Linearly interpolates between the two table entries around f, wrapping past the last entry
	 * to the first, with f taken modulo one cycle.
	 */
	public static float invSine(float f) {
		f %= 1;
		int sample = (int) (SineTable.len * f);
		int nextSample = (sample + 1) % SineTable.len;
		float rem = f * SineTable.len - sample;
		
		float sampleValue = SineTable.sineData[sample] / 32767f;
		float nextSampleValue = SineTable.sineData[nextSample] / 32767f;
		
		return sampleValue * (1 - rem) + nextSampleValue * rem;
	}
	
	public static RawSound generateSound(float length, boolean stereo, SoundDefinition sound) {
		RawSound result = new RawSound();
		result.sampleRate = SAMPLE_RATE;
		result.channels = stereo ? 2 : 1;
		
		int samples = (int) (length * SAMPLE_RATE);
		
		result.data = new byte[result.channels * samples * SAMPLE_SIZE];
		
		for (SoundDefinition.Frequency f : sound.frequencies) {
			// This writes back into the definition's frequencies, so the caller's object is
			// changed.
			f.freq = roundFrequency(f.freq, length);
		}
		int csample = 0;
		int channels = stereo ? 2 : 1;
		for (int i = 0; i < samples; i++) {
			float phase = 0;
			for (int j = 0; j < channels; j++) {
				float sample = 0;
				float t = (float) i / SAMPLE_RATE;
				for (SoundDefinition.Frequency f : sound.frequencies) {
					sample += invSine(t * f.freq + phase) * f.amp;
				}
				// The low byte is stored first, making the output little-endian.
				short s = (short)(sample * 32767);
				byte b1 = (byte)(s & 0xff);
				byte b2 = (byte)((s >> 8) & 0xff);
				
				result.data[csample++] = b1;
				result.data[csample++] = b2;
				
				// The second channel is offset by a quarter cycle.
				phase = 1/4f;
			}
		}
		
		return result;
	}

	private static float roundFrequency(float frequency, float length) {
		// Truncates to whole cycles, e.g. length 0.5 and 441.3 Hz gives 220 cycles, so 440 Hz.
		return ((int)(length * frequency)) / length;
	}

}

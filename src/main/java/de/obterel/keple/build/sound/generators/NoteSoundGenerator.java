/*
 * Renders one sine note as 16-bit little-endian PCM at 44100 Hz, mono or stereo, shaped by a
 * piecewise-linear volume envelope. playNote turns an octave and semitone into a frequency and
 * hands it to generateSound. generateSound walks the envelope forward as the sample index
 * advances, then scales each sample by the blended envelope value and the given amplitude. The
 * second stereo channel runs a quarter cycle ahead.
 */
package de.obterel.keple.build.sound.generators;

import de.obterel.keple.build.sound.RawSound;

public class NoteSoundGenerator {
	private static final int SAMPLE_RATE = 44100;
	public static final int SAMPLE_SIZE = 2;
	
	static class CurvePoint {
		public float pos;
		public float amp;
		
		public CurvePoint(float pos, float amp) {
			this.pos = pos;
			this.amp = amp;
		}
	}
	
	/**
	 * Envelope points as fractions of the note length, with positions rising from 0 to 1: full
	 * volume at 5%, silent from 30% on.
	 */
	public static CurvePoint[] curve = new CurvePoint[] { 
		new CurvePoint(0f, 0f), 
		new CurvePoint(0.05f, 1f), 
		new CurvePoint(0.30f, 0f),
		new CurvePoint(1f, 0f)		
	};
	
	public static float REV_INITIAL_DELAY = .2f;
	public static float REV_DELAY = .1f; 
	
	public static RawSound playNote(int octave, int note, float length, float amplitude) {
		// Note 9 of octave 0 is 220 Hz and each note step is a semitone, so octave 1, note 9 gives
		// 440 Hz.
		float freq = 220f * (float) Math.pow(2, octave + (note - 9) / 12f);
		return generateSound(length, true, freq, amplitude);
	}	
	
	public static RawSound generateSound(float length, boolean stereo, float frequency, float amplitude) {
		System.out.println("Freq: "+frequency);
		RawSound result = new RawSound();
		result.sampleRate = SAMPLE_RATE;
		result.channels = stereo ? 2 : 1;
		
		int samples = (int) (length * SAMPLE_RATE);
		
		result.data = new byte[result.channels * samples * SAMPLE_SIZE];
		int csample = 0;
		int channels = stereo ? 2 : 1;
		int curvePos = 0;
		
		for (int i = 0; i < samples; i++) {
			float phase = 0;
			float pos = (float)i / samples;
			
			// pos only grows, so curvePos never moves back. pos stays below 1, the last point's, so
			// curvePos+1 stays in range.
			while (pos > curve[curvePos+1].pos) {
				curvePos++;
			}
			CurvePoint c0 = curve[curvePos];
			CurvePoint c1 = curve[curvePos + 1];

			// Linear blend inside the segment, e.g. pos 0.025 gives amp 0.5.
			float mix = (pos - c0.pos) / (c1.pos - c0.pos);
			float amp = c0.amp * (1-mix) + c1.amp * (mix);
			
			for (int j = 0; j < channels; j++) {
				float sample = 0;
				float t = (float) i / SAMPLE_RATE;
				
				sample += (float) Math.sin((t * frequency + phase) *  2 * (float) Math.PI) * amp * amplitude;
			
				
				// The low byte is written first, then the high byte.
				short s = (short)(sample * 32767);
				byte b1 = (byte)(s & 0xff);
				byte b2 = (byte)((s >> 8) & 0xff);
				
				result.data[csample++] = b1;
				result.data[csample++] = b2;
				
				// The second channel starts a quarter cycle ahead.
				phase = 1/4f;
			}
		}
		
		return result;
	}

}

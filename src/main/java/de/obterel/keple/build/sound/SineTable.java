package de.obterel.keple.build.sound;

/**
 * One period of a sine, scaled to -32767..32767, for ChordSoundGenerator.invSine.
 */
public class SineTable {
	public static final int len = 4096;
	public static final short[] sineData = new short[len];

	static {
		for (int i = 0; i < len; i++) {
			sineData[i] = (short) Math.round(Math.sin(2 * Math.PI * i / len) * 32767);
		}
	}
}

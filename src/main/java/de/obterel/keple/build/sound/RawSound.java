/*
 * Holds raw 16-bit sample bytes with a sample rate and channel count, in the form WavWriter
 * consumes.
 */
package de.obterel.keple.build.sound;

public class RawSound {

	/**
	 * 16 Bit
	 */
	public byte[] data;
	public int sampleRate;
	public int channels;
}

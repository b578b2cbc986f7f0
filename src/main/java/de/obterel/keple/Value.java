/*
 * Keeps a float and its previous value so they can be blended; with previous 0 and current 4,
 * getIValue(0.25) returns 1.
 */
package de.obterel.keple;

public class Value {

	public float v;
	private float lastValue;

	public Value(float value) {
		this.v = value;
		this.lastValue = value;
	}

	public void setValue(float value) {
		lastValue = v;
		v = value;
	}

	public float getIValue(float interp) {
		return lastValue*(1-interp)+v*interp;
	}
}

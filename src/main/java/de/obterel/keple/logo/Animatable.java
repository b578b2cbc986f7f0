package de.obterel.keple.logo;

/**
 * Time runs in the same units as getLength. Logo calls pass 0, then pass 1.
 */
public interface Animatable {

	// Length of the animation
	public float getLength();
	
	// Draw at a certain time. For each item, there'll be two render passes.
	public void render(float time, int renderPass);

	
}

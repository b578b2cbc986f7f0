/*
 * Animates a dot that grows to line width in pass 1; drawDot is also the helper Line and Circle
 * use for round heads.
 */
package de.obterel.keple.logo;

import de.obterel.keple.rendering.RG;

public class Dot implements Animatable {
	
	private float x, y;
	
	private final float LENGTH = 0.5f;
	
	private static final float PADDING = 4f - Logo.LINEWIDTH;
	
	public Dot(float x, float y) {
		this.x=x;
		this.y=y;
	}

	public static void drawDot(float x, float y, float size) {
		// The sprite includes padding around the dot
		float scale = size/Logo.LINEWIDTH;
		// The sprite is 4 grid points wide per LINEWIDTH of dot, so it is scaled and offset to
		// stay centred; at size LINEWIDTH the offset is -0.55.
		float paddedSize = 4f*scale;
		Logo.dot.setBounds(x + (Logo.LINEWIDTH - paddedSize)/2f, y + (Logo.LINEWIDTH - paddedSize)/2f,
				size/Logo.LINEWIDTH*4f, size/Logo.LINEWIDTH*4f);
		Logo.dot.draw(RG.r.batch);		
	}

	@Override
	public float getLength() {
		return LENGTH;
	}

	@Override
	public void render(float time, int renderPass) {
		if (renderPass != 1)
			return;
		
		float size = RG.clamp(time/LENGTH)*Logo.LINEWIDTH;
		drawDot(x, y, size);
	}

}

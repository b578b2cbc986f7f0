/*
 * Animates an arc: pass 0 fills the swept part through the shared Logo.circleRenderer, and pass 1
 * draws a dot at its moving head.
 */
package de.obterel.keple.logo;

import de.obterel.keple.rendering.RG;

public class Circle implements Animatable {

	// Center coordinates
	private float centerX, centerY;
	
	// Angles
	private float startAngle, endAngle;
	
	// Length
	private final float LENGTH;
	
	// In grid points
	public static final float CIRCLERADIUS = 9.928f; 

	public Circle(float x, float y, float startAngle, float endAngle) {
		this.centerX = x + CIRCLERADIUS;
		this.centerY = y + CIRCLERADIUS;
		
		// Make angles positive (as we move anti-clockwise)
		while (startAngle < 0 || endAngle < 0) {
			// Both angles shift together, so their difference is kept: (-π, π) becomes (π, 3π),
			// one full anticlockwise turn.
			startAngle += Math.PI*2;
			endAngle += Math.PI*2;
		}
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		// Duration scales with arc length: a full turn lasts 9.928*2π*0.1, about 6.24.
		LENGTH = CIRCLERADIUS*Math.abs(startAngle - endAngle)*0.1f;
	}

	@Override
	public float getLength() {
		return LENGTH;
	}
	
	@Override
	public void render(float time, int renderPass) {
		// The head angle moves from start to end as time/LENGTH goes through RG.clamp.
		float cAngle = RG.clamp(time/LENGTH)*(endAngle - startAngle) + startAngle;
		if (renderPass == 0) {
			Logo.circleRenderer.render(centerX, centerY, startAngle, cAngle);
		} else if (renderPass == 1) {
			Dot.drawDot(centerX + (float)Math.cos(cAngle)*8.536f - Logo.LINEWIDTH/2f,
					centerY + (float)Math.sin(cAngle)*8.536f - Logo.LINEWIDTH/2f,
					2.8130002f);
		}
	}
	
}

/*
 * Animates a vertical line in pass 1 that grows up, or down when moveDown is set, drawn as a
 * stretched line sprite plus a dot at its head.
 */
package de.obterel.keple.logo;

import de.obterel.keple.rendering.RG;

public class Line implements Animatable {

	private float x, y;
	private float size;
	
	private final float LENGTH;
	
	private final float PADDING = 4f - Logo.LINEWIDTH;
	private boolean moveDown = false;
	
	/*
	 * Draw a line. Parameters:
	 * 	Start x/y
	 * length: length of the line
	 * moveDown: if it should draw down, instead of up
	 */
	public Line(float x, float y, float length, boolean moveDown) {
		this.x = x;
		this.y = y;
		// The head dot adds LINEWIDTH, so the sprite itself only grows by length minus that.
		size=length-Logo.LINEWIDTH;
		if (moveDown) {
			this.moveDown = true;
			// Drawing down starts from the top end and uses a negative height.
			this.y += length;
			size = -size;
		}
		LENGTH = length*0.1f;
	}
	
	public Line(float x, float y, float length) {
		this.x = x;
		this.y = y;
		size = length-Logo.LINEWIDTH;
		LENGTH = length*0.1f;
	}

	
	@Override
	public float getLength() {
		return LENGTH;
	}

	@Override
	public void render(float time, int renderPass) {
		float cSize = RG.clamp(time/LENGTH)*size;
		if (renderPass == 1) {
			// This evaluates to 1, so the sprite is LINEWIDTH plus PADDING wide, 4 grid points,
			// centred on the line.
			float width = Logo.LINEWIDTH/Logo.LINEWIDTH;
			Logo.line.setBounds(x-(width*PADDING)/2, y + Logo.LINEWIDTH/2*(moveDown?-1:1),
					width*(Logo.LINEWIDTH+PADDING), cSize);
			Logo.line.draw(RG.r.batch);
			Dot.drawDot(x, y + cSize - (moveDown?Logo.LINEWIDTH:0), Logo.LINEWIDTH);
		}
	}

}

/*
 * Draws a button's background as one image, tinted with the button's colour and centred on x, y;
 * subclasses add the foreground and what a click does.
 */
package de.obterel.keple.menu.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.obterel.keple.rendering.RG;

public abstract class ImageButton extends MenuButton {
	private TextureRegion image;
	private float smoothing;

	public ImageButton(float x, float y, float size, TextureRegion image, float smoothing, Color color) {
		super(x, y, size);
		this.image = image;
		this.smoothing = smoothing;
		this.color = color;
	}

	@Override
	public void renderBackground(float scale, float alpha) {
		float s = size * scale;
		RG.r.cbatch.setColor(color, alpha);
		// The image is drawn s wide and s high, so a region that is not square is stretched to a
		// square.
		RG.r.cbatch.draw(image, x - s * 0.5f, y - s * 0.5f, s, s, smoothing);
	}
}

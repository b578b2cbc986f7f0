/*
 * Puts an icon over an image button's background; both take the alpha that the show and hide
 * animation hands to each part.
 */
package de.obterel.keple.menu.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.obterel.keple.rendering.RG;

/**
 * An ImageButton with an icon in front, iconScale of its size wide and keeping its aspect ratio.
 */
public abstract class ImageIconButton extends ImageButton {
	private TextureRegion icon;
	private float iconSmoothing;
	private Color iconColor;
	private float iconScale;

	public ImageIconButton(float x, float y, float size, TextureRegion background, float backgroundSmoothing,
			Color backgroundColor, TextureRegion icon, float iconSmoothing, Color iconColor, float iconScale) {
		super(x, y, size, background, backgroundSmoothing, backgroundColor);
		this.icon = icon;
		this.iconSmoothing = iconSmoothing;
		this.iconColor = iconColor;
		this.iconScale = iconScale;
	}

	@Override
	public void renderForeground(float scale, float alpha) {
		float w = size * scale * iconScale;
		// The height follows the region's aspect ratio: a 64x32 icon at size 1, scale 1 and
		// iconScale 0.5 is drawn 0.5 wide and 0.25 high.
		float h = w * icon.getRegionHeight() / icon.getRegionWidth();
		RG.r.cbatch.setColor(iconColor, alpha);
		// Centred on x, y like the background, so the icon sits in the middle of the button
		// whatever its shape.
		RG.r.cbatch.draw(icon, x - w * 0.5f, y - h * 0.5f, w, h, iconSmoothing);
	}
}

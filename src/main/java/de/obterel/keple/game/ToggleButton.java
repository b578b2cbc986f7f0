/*
 * A Button whose highlight also stays on while it is pushed; toggle flips the pushed state and
 * returns the new value.
 */
package de.obterel.keple.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.obterel.keple.rendering.RG;

public class ToggleButton extends Button {
	public ToggleButton(float x, float y, float width, TextureRegion img, TextureRegion background) {
		super(x, y, width, img, background);
	}
	
	protected boolean isPushed = false;

	@Override
	protected void interp() {
		interp = RG.interp(interp, !isHovered  && !isPushed? -4 : 4);
	}
	
	public boolean toggle() {
		isPushed = !isPushed;
		return isPushed;
	}
}

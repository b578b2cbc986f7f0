/*
 * Draws a UI button as an icon over a square background, animating hover and show/hide each frame
 * through RG.interp. Hiding either slides the button by a set vertical offset or shrinks and fades
 * it. contains hit-tests a padded square and never reports a hidden button. render must run each
 * frame for the animations to advance.
 */
package de.obterel.keple.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.obterel.keple.rendering.RG;

public class Button {
	float x,  y, width, imgWidth, imgHeight;
	public float angle;
	private boolean hideWithOffset;
	private float hideOffsetY;
	private static final float PADDING  = 0.02f;
	float interp;
	public boolean isHidden = false;
	
	float hiddenInterp = 1;
	
	boolean isHovered = false;
	TextureRegion img;
	TextureRegion background;
	
	public Button(float x, float y, float width, TextureRegion img, TextureRegion background) {
		this.width = width;
		// The icon scales by the same factor as the background, e.g. a 200 px background, 100 px
		// icon and width 0.2 give imgWidth 0.1.
		this.imgWidth = width / background.getRegionWidth() * img.getRegionWidth();
		this.imgHeight = imgWidth / img.getRegionWidth() * img.getRegionHeight();
		this.x = x;
		this.y = y;
		this.angle = 0;
		
		this.img = img;
		this.background = background;
	}
	
	public void setHideWithOffset(float offset) {
		hideOffsetY = offset;
		hideWithOffset = true;
	}
	
	protected void interp() {
		interp = RG.interp(interp, isHovered ? 4 : -4);
	}
	
	public void setHidden(boolean isHidden) {
		if(isHidden != this.isHidden) {
			this.isHidden = isHidden;
			// Mirroring the progress lets a reversal continue from the same visual point, e.g. 0.7
			// into hiding becomes 0.3 into showing.
			hiddenInterp = 1 - hiddenInterp;
		}
	}
	
	public void render() {
		interp();
		hiddenInterp = RG.interp(hiddenInterp, 2);
		
		float scale = 1;
		float alpha = 1;
		
		float rInterp = RG.interpEaseBoth(hiddenInterp);
		float offsetY = 0;
		
		if(hideWithOffset) {
			if(isHidden) {
				offsetY = rInterp * hideOffsetY;
			}
			else {
				offsetY = (1-rInterp) * hideOffsetY;
			}
		}
		else if(isHidden) {
			// While hiding, the icon fades out over the first half, then the background shrinks
			// over the second half; showing plays the reverse.
			scale = Math.min(1, (1-rInterp) * 2);
			alpha = Math.max(0, 1-rInterp-.5f)*2;
		}
		else {
			scale = Math.min(1, rInterp *2 );
			alpha = Math.max(0, (rInterp-.5f)*2);
		}
		
		
		float s = width * scale;
		
		
		// A hidden button stops being drawn once its hide animation reaches 1.
		if(!isHidden || rInterp != 1) {
  			RG.r.cbatch.setColor(RG.s.pal.ui, alpha);
			RG.r.cbatch.draw(img, x-imgWidth*.5f, y-imgHeight * .5f + offsetY, imgWidth, imgHeight,angle, RG.UI_SMOOTHING_FACTOR);

			// The background is always drawn fully opaque; only its size animates.
			RG.r.cbatch.setColor(RG.s.pal.ui, 1);
			RG.r.cbatch.draw(background, x-s*.5f, y-s*.5f + offsetY, s, s,0, RG.UI_SMOOTHING_FACTOR);
		}
	}

	public boolean contains(float px, float py) {
		if(isHidden)  return false;
		// width serves both axes, so the hit area is a square grown by PADDING on every side.
		if(px >= x-width*.5f-PADDING && px <= x+width*.5f+PADDING && py >= y-width*.5f-PADDING && py <= y+width*.5f+PADDING) {
			return true;
		}
		return false;
	}

	public void setHover(boolean isHovered) {
		this.isHovered = isHovered;
		
	}
}

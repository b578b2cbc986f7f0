/*
 * Draws a font cache's laid-out glyphs through CSpriteBatch, one call per font page, with a
 * smoothing width that shrinks as the font scale or the resolution scale grows.
 */
package de.obterel.keple.rendering;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class CBitmapFontCache extends BitmapFontCache {

	public CBitmapFontCache(BitmapFont font) {
		super(font, false);
	}
	
	public void draw(CSpriteBatch batch) {
		BitmapFont font = getFont();
		float size = font.getScaleX() * 65;
		// Example: font scale 1 gives size 65, so smoothing is 0.008/65, about 0.000123, divided
		// by the resolution scale.
		float smoothing = 0.008f / size / RG.resolutionScale;

		Array<TextureRegion> regions = font.getRegions();
		for (int j = 0, n = regions.size; j < n; j++) {
			int count = getVertexCount(j);
			if (count == 0) continue;
			float[] vertices = getVertices(j);
			batch.draw(regions.get(j).getTexture(), vertices,  count, smoothing);
		}
	}
}

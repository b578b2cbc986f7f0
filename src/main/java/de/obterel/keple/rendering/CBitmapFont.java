package de.obterel.keple.rendering;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Distance-field font whose glyphs lie on an atlas region; it draws onto a CSpriteBatch through
 * its CBitmapFontCache.
 */
public class CBitmapFont extends BitmapFont {

	public CBitmapFont(FileHandle fontFile, TextureRegion region) {
		super(fontFile, region);
	}

	@Override
	public BitmapFontCache newFontCache() {
		return new CBitmapFontCache(this);
	}

	public void draw(CSpriteBatch batch, GlyphLayout layout, float x, float y) {
		CBitmapFontCache cache = (CBitmapFontCache) getCache();
		cache.clear();
		cache.addText(layout, x, y);
		cache.draw(batch);
	}
}

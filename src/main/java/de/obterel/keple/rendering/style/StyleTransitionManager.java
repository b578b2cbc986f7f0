package de.obterel.keple.rendering.style;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Queue;

import de.obterel.keple.Keple;
import de.obterel.keple.rendering.RG;

/** Holds and interpolates the style over time.*/
public class StyleTransitionManager
{
	/**
	 * cStyle is shown now, nextStyle is the target of the running transition, and styleQueue holds
	 * later targets in order.
	 */
	private Style cStyle, nextStyle;
	private Queue<Style> styleQueue = new Queue<Style>();
	private Style baseStyle;
	private float interp = 1;
	private FrameBuffer fb;
	private boolean loaded;

	public StyleTransitionManager()
	{
		// If creation fails, fb stays null and styles switch at once instead of animating.
		try {
			fb = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		} catch (Exception e) {
			Keple.k.reportException(e);
		}
		cStyle = Style.loadStyle();
		// RG.s is a separate copy because render overwrites its values while a transition runs.
		RG.s = new Style(cStyle);
	}

	public void load() {
		loaded = true;
	}

	private void renderTransition()
	{
		// The disc is twice the view diagonal and slides from top-left to bottom-right. For
		// example, a height of 1.5 gives a size of 3.61.
		float size = (float) Math.sqrt(RG.r.height * RG.r.height + 1) * 2;
		float sx = -0.5f - size * 0.5f;
		float sy = RG.r.height * 0.5f;
		float ex = 0.5f - size * 0.5f;
		float ey = -RG.r.height * 0.5f;

		float rInter = RG.interpEaseOut(interp);

		float x = RG.mix(sx, ex, rInter);
		float y = RG.mix(sy, ey, rInter);

		RG.r.beginSolid();
		RG.r.batch.setColor(1, 1, 1, 1);
		RG.r.batch.draw(RG.r.circle, x, y, 0.5f * size, 0.f, size, size, 1.f, 1.f, 45.f);
		RG.r.endSolid();

	}

	/**
	 * The given element is applied to a copy of the latest pending style,
	 * which is then queued as new style, starting a transition to it.
	 */
	public void activateStyleElement(StyleElement e) {
		Style newStyle = new Style(getBaseStyle());
		e.apply(newStyle);
		setNewStyle(newStyle);
	}

	/**
	 * Applies a preview of the given element to the current style.
	 * The preview can be canceled or accepted.
	 *
	 * A style can only be previewed, if there is no current preview.
	 */
	public void previewStyleElement(StyleElement e) {
		// Only one preview at a time. baseStyle is the style that cancelPreview returns to.
		if (baseStyle != null)
			return;
		baseStyle = getBaseStyle();

		Style previewStyle = new Style(baseStyle);
		e.apply(previewStyle);
		setNewStyle(previewStyle);
	}

	/**
	 * The latest pending style: the last queued one, else the transition target, else the current
	 * style.
	 */
	private Style getBaseStyle() {
		if (styleQueue.size > 0)
			return styleQueue.get(styleQueue.size - 1);
		else if (nextStyle != null)
			return nextStyle;
		else
			return cStyle;
	}

	/** Cancels a currently active preview. */
	public void cancelPreview() {
		setNewStyle(baseStyle);
		baseStyle = null;
	}

	/** Completes a currently active preview. */
	public void acceptPreview() {
		baseStyle = null;
	}

	private void setNewStyle(Style style) {
		if (fb != null) {
			styleQueue.addLast(style);
		} else {
			cStyle = style;
			RG.s.setValue(style);
		}
	}

	public void render()
	{
		Keple.k.tm.render();

		// Transitions wait until load() has been called.
		if ((nextStyle != null || styleQueue.size > 0) && loaded) {
			if (nextStyle == null) {
				nextStyle = styleQueue.removeFirst();
				interp = 0;
			}

			RG.s.setValue(nextStyle);
			// One second per transition, or half a second while more styles are waiting.
			interp = RG.interp(interp, (styleQueue.size > 0 ? 2 : 1));

			fb.begin();
			Keple.k.tm.render();
			RG.r.batch.setProjectionMatrix(RG.r.screenCamera.combined);
			// From here on only alpha is written. The new-style frame keeps its colors, alpha is
			// cleared to 0, and the sweeping disc sets it, so only the covered part shows over the
			// old frame.
			Gdx.gl.glColorMask(false, false, false, true);
			Gdx.gl.glClearColor(0, 0, 0, 0);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			renderTransition();
			fb.end();
			Gdx.gl.glColorMask(true, true, true, true);

			RG.r.batch.begin();
			RG.r.batch.setColor(1, 1, 1, 1);
			// Negative height flips the image, because framebuffer textures are stored upside
			// down.
			RG.r.batch.draw(fb.getColorBufferTexture(), -0.5f, RG.r.height * 0.5f, 1, -RG.r.height);
			RG.r.batch.end();

			// RG.interp clamps to exactly 1, so this equality ends the transition.
			if (interp == 1) {
				cStyle = nextStyle;
				nextStyle = null;
			} else {
				// Restore the old style so the next frame's first pass draws it again, and keep
				// frames coming while the transition runs.
				RG.s.setValue(cStyle);
				RG.requestRender();
			}
		}
	}
}

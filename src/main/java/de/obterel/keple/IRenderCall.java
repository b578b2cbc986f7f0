/*
 * Callback that draws a scene with a supplied view matrix; Keple calls it when rendering a
 * high-resolution screenshot offscreen.
 */
package de.obterel.keple;

import com.badlogic.gdx.math.Matrix4;

public interface IRenderCall {
	void renderScreenshot(Matrix4 m);
}

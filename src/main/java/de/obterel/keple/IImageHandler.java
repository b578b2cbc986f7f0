/*
 * Contract for receiving a finished Pixmap together with a text caption to pass along with it.
 */
package de.obterel.keple;

import com.badlogic.gdx.graphics.Pixmap;

public interface IImageHandler {
	public void handleImage(Pixmap image, String description);
}

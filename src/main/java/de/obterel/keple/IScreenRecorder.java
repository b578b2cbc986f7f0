/*
 * An input processor that Keple also asks to render once per frame, and that reports a frame delta
 * time.
 */
package de.obterel.keple;

import com.badlogic.gdx.InputProcessor;

public interface IScreenRecorder extends InputProcessor {
	public void render();
	public float getDeltaTime();
}

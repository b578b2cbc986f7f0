/*
 * Base for looping animations that fade in over one second of RG.deltaTime, then advance progress
 * by deltaTime/length and wrap it at 1; setting fadeOut fades back to zero while progress keeps
 * running.
 */
package de.obterel.keple.animation;

import de.obterel.keple.rendering.RG;

public abstract class Animation {
	protected float progress;
	protected float fade;
	public boolean fadeOut;
	boolean hasPlayed = false;
	public float length = 1;

	public Animation() {
	}

	public void render() {
		// Nothing is drawn while fully faded out.
		if (fade > 0) {
			render(fade, progress);
		}
	}

	public void reset() {
		fade = 0;
		fadeOut = false;
		hasPlayed = false;
		progress = 0;
	}

	public void interpolate() {

		if (fade < 1 && !fadeOut) {
			fade = Math.min(1, fade + RG.deltaTime);
		} else {
			if (fade > 0 && fadeOut) {
				fade = Math.max(0, fade - RG.deltaTime);
			}

			progress += RG.deltaTime / length;
			// Becomes true halfway through the first cycle and stays true until reset.
			if (progress > 0.5f) {
				hasPlayed = true;
			}
			if (progress > 1) {
				progress %= 1;
			}
		}
	}

	public boolean hasPlayed() {
		return hasPlayed;
	}

	protected abstract void render(float opacity, float progress);
}

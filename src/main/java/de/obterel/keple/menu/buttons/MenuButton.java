package de.obterel.keple.menu.buttons;

import com.badlogic.gdx.graphics.Color;

import de.obterel.keple.rendering.RG;

/**
 * Round menu button at x, y with diameter size. Like game.Button, hiddenInterp runs from 0 to 1
 * after each setHidden that changes the state; assigning hidden directly skips the animation.
 */
public abstract class MenuButton {
	public float x, y, size;
	public Color color;
	public boolean hidden = false;
	/**
	 * Menu.resetButtons leaves hidden as it is.
	 */
	public boolean doNotReset = false;
	public boolean renderable = true;
	/**
	 * Background and foreground grow and fade together instead of one after the other.
	 */
	public boolean symmetricFade = false;
	public float hiddenInterp = 1;
	public float alpha = 1;

	public MenuButton(float x, float y, float size) {
		this.x = x;
		this.y = y;
		this.size = size;
	}

	public void setHidden(boolean hidden) {
		if (hidden != this.hidden) {
			this.hidden = hidden;
			// Mirrors the progress, so reversing midway continues without a jump.
			hiddenInterp = 1 - hiddenInterp;
		}
	}

	/**
	 * Returns whether anything still changes.
	 */
	public boolean interp() {
		hiddenInterp = RG.interp(hiddenInterp, 2);
		return hiddenInterp < 1;
	}

	public void render() {
		float rInterp = RG.interpEaseBoth(hiddenInterp);
		// 1 when fully shown, 0 when fully hidden.
		float shown = hidden ? 1 - rInterp : rInterp;
		if (shown == 0) return;
		if (symmetricFade) {
			renderBackground(shown, alpha * shown);
			renderForeground(shown, alpha * shown);
		} else {
			// Showing grows the background over the first half and fades the foreground in over
			// the second; hiding runs the reverse.
			renderBackground(Math.min(1, shown * 2), alpha);
			renderForeground(Math.min(1, shown * 2), alpha * Math.max(0, shown * 2 - 1));
		}
	}

	/**
	 * scale is the hide or show animation's size factor, 1 when fully shown.
	 */
	public void renderBackground(float scale, float alpha) {
	}

	public void renderForeground(float scale, float alpha) {
	}

	public abstract void clicked();
}

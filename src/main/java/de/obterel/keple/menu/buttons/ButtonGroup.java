/*
 * Collects menu buttons so a menu can hide or show them together; setAllHidden calls each button's
 * setHidden, so each one runs its own fade.
 */
package de.obterel.keple.menu.buttons;

import com.badlogic.gdx.utils.Array;

public class ButtonGroup<T extends MenuButton> {
	private Array<T> buttons = new Array<T>();

	public void add(T button) {
		buttons.add(button);
	}

	public void setAllHidden(boolean hidden) {
		for (int i = 0; i < buttons.size; i++) {
			buttons.get(i).setHidden(hidden);
		}
	}

	public Array<T> getArray() {
		return buttons;
	}
}

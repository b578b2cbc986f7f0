package de.obterel.keple.progress;

/**
 * Something bought with bonus stars, e.g. a palette. PlayerProgress loads its state from the
 * preferences and changes it through unlockItem and enableItem.
 */
public class Unlockable<T> {
	/**
	 * Price in bonus stars; a free item is unlocked and enabled until the player chooses otherwise.
	 */
	public int value;
	final String id;
	private final T element;
	boolean unlocked, enabled;

	Unlockable(String id, int value, T element) {
		this.id = id;
		this.value = value;
		this.element = element;
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public T getElement() {
		return element;
	}
}

package de.obterel.keple.rendering.style;

/** An element that can be applied to a style. */
public interface StyleElement
{
	/**
	 * Changes the given style in place. Callers pass a copy they own.
	 */
	void apply(Style style);
}

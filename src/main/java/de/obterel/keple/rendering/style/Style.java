package de.obterel.keple.rendering.style;

import de.obterel.keple.progress.Unlockable;
import de.obterel.keple.progress.Unlockables;
import de.obterel.keple.rendering.style.palettes.DefaultPalette;
import de.obterel.keple.rendering.style.palettes.Palette;

/**
 * Declares the style of the game.
 * The style the render methods currently use is stored in a static field
 * of the renderer.
 *
 * @see de.obterel.keple.rendering.RG
 */
public class Style
{
	/** Colors of the current Style. */
	public Palette pal = new DefaultPalette();

	public Style()
	{
	}
	
	/**
	 * Copies the given style's palette values into this style's own palette instance.
	 */
	public Style(Style copy)
	{
		setValue(copy);
	}

	/**
	 * Creates a new Style object with the StyleElements of all
	 * enabled unlockables applied.
	 *
	 * @see StyleElement
	 */
	public static Style loadStyle()
	{
		// Elements are applied onto a default style in Unlockables.ALL order, so a later element
		// can overwrite an earlier one's values.
		Style style = new Style();
		for (Unlockable<?> unl : Unlockables.ALL) {
			if (unl.isEnabled() && unl.getElement() instanceof StyleElement) {
				StyleElement e = (StyleElement) unl.getElement();
				e.apply(style);
			}
		}
		return style;
	}
	
	void setValue(Style style)
	{
		pal.setValue(style.pal);
	}
}

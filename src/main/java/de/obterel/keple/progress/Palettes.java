/*
 * Declares the palette unlockables with their prices in bonus stars; Unlockables.ALL lists them
 * and PlayerProgress loads and stores their state.
 */
package de.obterel.keple.progress;

import de.obterel.keple.rendering.style.palettes.DefaultPalette;
import de.obterel.keple.rendering.style.palettes.GreyPalette;
import de.obterel.keple.rendering.style.palettes.LeatherPalette;
import de.obterel.keple.rendering.style.palettes.Palette;

/**
 * The palettes offered in the bonus menu. The 20 levels hold two bonus stars each.
 */
public class Palettes {
	/**
	 * A price of 0 makes it unlocked and enabled when PlayerProgress finds no stored value for it.
	 */
	public static final Unlockable<Palette> PALETTE_DEFAULT =
			new Unlockable<Palette>("palette.default", 0, DefaultPalette.instance);
	public static final Unlockable<Palette> PALETTE_LEATHER =
			new Unlockable<Palette>("palette.leather", 5, LeatherPalette.instance);
	public static final Unlockable<Palette> PALETTE_GREY =
			new Unlockable<Palette>("palette.grey", 10, GreyPalette.instance);
}

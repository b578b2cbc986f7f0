package de.obterel.keple.progress;

public class Unlockables {
	/**
	 * Every unlockable, in the order Style.loadStyle applies the enabled ones.
	 */
	public static final Unlockable<?>[] ALL = {
			Palettes.PALETTE_DEFAULT, Palettes.PALETTE_LEATHER, Palettes.PALETTE_GREY
	};
}

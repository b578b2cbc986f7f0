package de.obterel.keple.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.style.palettes.Palette;

/**
 * The player's progress, kept in the preferences "keple" so that it survives a restart. Levels
 * are named by their LevelDescription id, e.g. "L003".
 */
public class PlayerProgress {

	private final Preferences prefs = Gdx.app.getPreferences("keple");

	public PlayerProgress() {
		for (Unlockable<?> unl : Unlockables.ALL) {
			unl.unlocked = prefs.getBoolean("unlocked." + unl.id, unl.value == 0);
			unl.enabled = prefs.getBoolean("enabled." + unl.id, unl.value == 0);
		}
	}

	/**
	 * Marks the level played and keeps the highest bonus count reached in it.
	 */
	public void levelFinished(String levelId, int stars) {
		prefs.putBoolean("played." + levelId, true);
		prefs.putInteger("bonus." + levelId, Math.max(stars, getHighestBonus(levelId)));
		prefs.flush();
	}

	public boolean isPlayed(String levelId) {
		return prefs.getBoolean("played." + levelId, false);
	}

	public int getHighestBonus(String levelId) {
		return prefs.getInteger("bonus." + levelId, 0);
	}

	public void setLastPlayedLevel(int index) {
		prefs.putInteger("lastPlayedLevel", index);
		prefs.flush();
	}

	public int getLastPlayedLevel() {
		return prefs.getInteger("lastPlayedLevel", 0);
	}

	/**
	 * The bonus stars of all levels less the prices of the unlocked items.
	 */
	public int getBonusMarkerCount() {
		int count = 0;
		for (Class<? extends LevelDescription> lc : LevelDescription.LEVELS) {
			count += getHighestBonus(lc.getSimpleName());
		}
		for (Unlockable<?> unl : Unlockables.ALL) {
			if (unl.unlocked) count -= unl.value;
		}
		return count;
	}

	/**
	 * The count the main menu's bonus marker showed last, so it counts up only the new stars.
	 */
	public int getMenuLastBonusMarkerCount() {
		return prefs.getInteger("menuLastBonusMarkerCount", 0);
	}

	public void setMenuLastBonusMarkerCount(int count) {
		prefs.putInteger("menuLastBonusMarkerCount", count);
		prefs.flush();
	}

	/**
	 * Unlocking pays the price: getBonusMarkerCount counts it from now on.
	 */
	public void unlockItem(Unlockable<?> unl) {
		unl.unlocked = true;
		prefs.putBoolean("unlocked." + unl.id, true);
		prefs.flush();
	}

	/**
	 * One palette is shown at a time, so enabling one turns the other palettes off.
	 */
	public void enableItem(Unlockable<?> unl) {
		for (Unlockable<?> other : Unlockables.ALL) {
			if (other == unl
					|| (unl.getElement() instanceof Palette && other.getElement() instanceof Palette)) {
				other.enabled = other == unl;
				prefs.putBoolean("enabled." + other.id, other.enabled);
			}
		}
		prefs.flush();
	}
}

/*
 * Holds one level's data: attractors, targets, a replay array, size, centre and border behaviour.
 * Each level is a subclass listed in LEVELS. getDescription builds one through its no-argument
 * constructor and sets id to its simple class name, returning null if instantiation fails.
 * setCenter fixes the centre and turns off calculateCenter.
 */
package de.obterel.keple.game;

import com.badlogic.gdx.graphics.Color;

import de.obterel.keple.game.levels.L000;
import de.obterel.keple.game.levels.L001;
import de.obterel.keple.game.levels.L002;
import de.obterel.keple.game.levels.L003;
import de.obterel.keple.game.levels.L004;
import de.obterel.keple.game.levels.L005;
import de.obterel.keple.game.levels.L006;
import de.obterel.keple.game.levels.L007;
import de.obterel.keple.game.levels.L008;
import de.obterel.keple.game.levels.L009;
import de.obterel.keple.game.levels.L010;
import de.obterel.keple.game.levels.L011;
import de.obterel.keple.game.levels.L012;
import de.obterel.keple.game.levels.L013;
import de.obterel.keple.game.levels.L014;
import de.obterel.keple.game.levels.L015;
import de.obterel.keple.game.levels.L016;
import de.obterel.keple.game.levels.L017;
import de.obterel.keple.game.levels.L018;
import de.obterel.keple.game.levels.L019;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class LevelDescription {
	public String id;
	public static class Attractor {
		/**
		 * Each attractor's range defaults to 0.6.
		 */
		public float x, y, size, range = .6f;
		public Color color;
		/**
		 * -1 is the default sound index.
		 */
		public int soundIndex = -1;
		public boolean bouncy = false;
		public boolean repel = false;
	}
	
	public static enum BorderStyle {
		NONE, SOLID, BOUNCY, TELEPORT
	};
	
	public static class Target {
		public float x, y, size;
	}
	public static class BonusTarget extends Target {
		/**
		 * -1 is the default bonus index.
		 */
		public int index = -1;
	}
	public List<Attractor> attractors = new LinkedList<Attractor>();
	public List<Target> targets = new LinkedList<Target>();
	
	public int[] replay;

	public float size = 0, centerX, centerY;

	/**
	 * Stays true until setCenter supplies an explicit centre.
	 */
	public boolean calculateCenter = true;

	public BorderStyle border = BorderStyle.NONE;
	
	public void setCenter(float x, float y) {
		calculateCenter = false;
		this.centerX = x;
		this.centerY = y;
	}
	public static LevelDescription getDescription(Class<? extends LevelDescription> c) {
		try {
			// Requires an accessible no-argument constructor in the level class.
			LevelDescription d = c.newInstance();
			// The id is the class name, e.g. "L003".
			d.id = c.getSimpleName();
			return d;
		} catch (InstantiationException | IllegalAccessException e) {
			// Failure yields null, so callers must check the result.
			return null;
		}
	}
	
	/**
	 * The list's order is the level order; Arrays.asList gives a fixed-size list, so levels cannot
	 * be added or removed at runtime.
	 */
	@SuppressWarnings("unchecked")
	public final static List<Class<? extends LevelDescription>> LEVELS = Arrays.asList(
			L000.class, L001.class, L002.class, L003.class, L004.class,L005.class,L006.class,
			L007.class, L008.class, L009.class, L010.class, L011.class,L012.class,L013.class,
			L014.class, L015.class, L016.class, L017.class, L018.class,L019.class
	);
}

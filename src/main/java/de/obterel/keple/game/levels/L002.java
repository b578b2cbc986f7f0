/*
 * Builds a level around one attractor at (0.5, 0.5), with four targets placed 0.2 away above,
 * right, below and left of it, in that order. Each target is 0.02 larger than the last (0.10 to
 * 0.16), and two bonus targets follow.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L002 extends LevelDescription {
	public L002() {
		super();

		Attractor a = new Attractor();
		a.x = 0.5f;
		a.y = 0.5f;
		a.size = 0.2f;
		a.color = RG.s.pal.attractorColors[1];
		a.soundIndex = 0;
		attractors.add(a);

		Target t;

		t = new Target();
		t.x = 0.5f;
		t.y = 0.7f;
		t.size = 0.1f;
		targets.add(t);

		t = new Target();
		t.x = 0.7f;
		t.y = 0.5f;
		t.size = 0.12f;
		targets.add(t);

		t = new Target();
		t.x = 0.5f;
		t.y = 0.3f;
		t.size = 0.14f;
		targets.add(t);

		t = new Target();
		t.x = 0.3f;
		t.y = 0.5f;
		t.size = 0.16f;
		targets.add(t);

		BonusTarget bt;

		bt = new BonusTarget();
		bt.x = 0.0f;
		bt.y = 0.75f;
		bt.size = 0.1f;
		targets.add(bt);

		// Sits diagonally down-left of the attractor, between the lower target and the left one.
		bt = new BonusTarget();
		bt.x = 0.31f;
		bt.y = 0.31f;
		bt.size = 0.1f;
		bt.index = 1;
		targets.add(bt);

		replay = new int[] {90};

		size = 0.3f;
		border = BorderStyle.SOLID;
	}
}

/*
 * Creates a level with one attractor at (-0.5, 1.0) and a column of four targets zigzagging 0.05
 * either side of x = 0 from y = 0.25 up to 1.0. One more target sits straight below the attractor,
 * and two bonus targets follow.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L003 extends LevelDescription {
	public L003() {
		super();

		Attractor a = new Attractor();
		a.x = -0.5f;
		a.y = 1.0f;
		a.size = 0.2f;
		a.color = RG.s.pal.attractorColors[0];
		a.soundIndex = 0;
		attractors.add(a);

		Target t;

		t = new Target();
		t.x = 0.05f;
		t.y = 0.25f;
		t.size = 0.1f;
		targets.add(t);

		t = new Target();
		t.x = -0.05f;
		t.y = 0.5f;
		t.size = 0.1f;
		targets.add(t);

		t = new Target();
		t.x = 0.05f;
		t.y = 0.75f;
		t.size = 0.1f;
		targets.add(t);

		t = new Target();
		t.x = -0.05f;
		t.y = 1.0f;
		t.size = 0.1f;
		targets.add(t);

		t = new Target();
		t.x = -0.5f;
		t.y = 0.7f;
		t.size = 0.1f;
		targets.add(t);

		BonusTarget bt;

		bt = new BonusTarget();
		bt.x = -0.35f;
		bt.y = 0.75f;
		bt.size = 0.1f;
		targets.add(bt);

		// Lies between the attractor (y 1.0) and the target below it (y 0.7), with index 3.
		bt = new BonusTarget();
		bt.x = -0.5f;
		bt.y = 0.85f;
		bt.size = 0.1f;
		bt.index = 3;
		targets.add(bt);

		replay = new int[] {121, 372, 392};

		size = 0.3f;
		border = BorderStyle.SOLID;
	}
}

/*
 * Sets up a level with a very small attractor at (0.4, 0.3), a larger one at (0.2, 0.7), four
 * targets of equal size 0.14 and two bonus targets.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L010 extends LevelDescription {
	public L010() {
		super();

		Attractor a = new Attractor();
		a.x = 0.4f;
		a.y = 0.3f;
		a.size = 0.05f;
		a.color = RG.s.pal.attractorColors[0];
		attractors.add(a);

		a = new Attractor();
		a.x = 0.2f;
		a.y = 0.7f;
		a.size = 0.15f;
		a.color = RG.s.pal.attractorColors[3];
		attractors.add(a);

		Target t;

		// This target sits 0.2 left of the larger attractor; the next two flank the small one at
		// (0.5, 0.4) and (0.3, 0.2).
		t = new Target();
		t.x = 0.0f;
		t.y = 0.7f;
		t.size = 0.14f;
		targets.add(t);

		t = new Target();
		t.x = 0.5f;
		t.y = 0.4f;
		t.size = 0.14f;
		targets.add(t);

		t = new Target();
		t.x = 0.3f;
		t.y = 0.2f;
		t.size = 0.14f;
		targets.add(t);

		t = new Target();
		t.x = -0.1f;
		t.y = 0.6f;
		t.size = 0.14f;
		targets.add(t);

		BonusTarget bt;

		// At x 0.8, this bonus target lies farther right than any target or attractor in the
		// level.
		bt = new BonusTarget();
		bt.x = 0.8f;
		bt.y = 0.5f;
		bt.size = 0.1f;
		targets.add(bt);

		bt = new BonusTarget();
		bt.x = -0.35f;
		bt.y = 0.55f;
		bt.size = 0.1f;
		bt.index = 3;
		targets.add(bt);

		replay = new int[] {20, 293, 313, 373, 413, 514, 614};

		border = BorderStyle.SOLID;
		size = 0.3f;
	}
}

/*
 * Builds a level with a small attractor at (0.3, 0.6), a larger one at (0, -0.6), five targets and
 * two bonus targets in the upper right, with the level size set to 0.6.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L011 extends LevelDescription {
	public L011() {
		super();

		Attractor a = new Attractor();
		a.x = 0.3f;
		a.y = 0.6f;
		a.size = 0.07f;
		a.color = RG.s.pal.attractorColors[0];
		attractors.add(a);

		a = new Attractor();
		a.x = 0.0f;
		a.y = -0.6f;
		a.size = 0.15f;
		a.color = RG.s.pal.attractorColors[3];
		attractors.add(a);

		Target t;

		t = new Target();
		t.x = 0.4f;
		t.y = 0.7f;
		t.size = 0.14f;
		targets.add(t);

		// Directly above the lower attractor, 0.45 away, between the two attractors in height.
		t = new Target();
		t.x = 0.0f;
		t.y = -0.15f;
		t.size = 0.14f;
		targets.add(t);

		// These three surround the lower attractor: 0.2 left, 0.2 below, 0.3 right.
		t = new Target();
		t.x = -0.2f;
		t.y = -0.6f;
		t.size = 0.12f;
		targets.add(t);

		t = new Target();
		t.x = 0.0f;
		t.y = -0.8f;
		t.size = 0.12f;
		targets.add(t);

		t = new Target();
		t.x = 0.3f;
		t.y = -0.6f;
		t.size = 0.12f;
		targets.add(t);

		BonusTarget bt;

		bt = new BonusTarget();
		bt.x = 0.8f;
		bt.y = 0.9f;
		bt.size = 0.1f;
		targets.add(bt);

		bt = new BonusTarget();
		bt.x = 0.6f;
		bt.y = 0.7f;
		bt.size = 0.1f;
		bt.index = 4;
		targets.add(bt);

		replay = new int[] {70, 314, 384, 478, 518, 732, 762};

		border = BorderStyle.SOLID;
		size = 0.6f;
	}
}

/*
 * Creates a level where both attractors and most targets sit on the line y = 0.3. One target at
 * (0, 0.2) lies between the attractors, two bonus targets follow, and the replay array holds
 * thirteen ascending values.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L012 extends LevelDescription {
	public L012() {
		super();

		Attractor a = new Attractor();
		a.x = -0.5f;
		a.y = 0.3f;
		a.size = 0.05f;
		a.color = RG.s.pal.attractorColors[1];
		attractors.add(a);

		a = new Attractor();
		a.x = 0.7f;
		a.y = 0.3f;
		a.size = 0.1f;
		a.color = RG.s.pal.attractorColors[0];
		attractors.add(a);

		Target t;

		t = new Target();
		t.x = -0.8f;
		t.y = 0.3f;
		t.size = 0.1f;
		targets.add(t);

		t = new Target();
		t.x = 0.0f;
		t.y = 0.2f;
		t.size = 0.14f;
		targets.add(t);

		t = new Target();
		t.x = 0.9f;
		t.y = 0.3f;
		t.size = 0.14f;
		targets.add(t);

		// The largest target (0.25) sits at x -1.0, just beyond the target at -0.8 on the same
		// row.
		t = new Target();
		t.x = -1.0f;
		t.y = 0.3f;
		t.size = 0.25f;
		targets.add(t);

		BonusTarget bt;

		bt = new BonusTarget();
		bt.x = 0.2f;
		bt.y = 0.0f;
		bt.size = 0.1f;
		targets.add(bt);

		// Sits 0.1 right of the small attractor on its row, with index 2.
		bt = new BonusTarget();
		bt.x = -0.4f;
		bt.y = 0.3f;
		bt.size = 0.1f;
		bt.index = 2;
		targets.add(bt);

		replay = new int[] {40, 159, 189, 450, 500, 646, 696, 866, 886, 1025, 1115, 1502, 1552};

		border = BorderStyle.SOLID;
		size = 0.3f;
	}
}

/*
 * Creates a level with two attractors mirrored about x = 0 at y 0.6, the left one twice the size
 * of the right. Three targets sit around the left attractor and two above and below the right one,
 * followed by two bonus targets.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L008 extends LevelDescription {
	public L008() {
		super();

		Attractor a = new Attractor();
		a.x = -0.4f;
		a.y = 0.6f;
		a.size = 0.2f;
		a.color = RG.s.pal.attractorColors[1];
		attractors.add(a);

		a = new Attractor();
		a.x = 0.4f;
		a.y = 0.6f;
		a.size = 0.1f;
		a.color = RG.s.pal.attractorColors[0];
		attractors.add(a);

		Target t;

		// Offsets from the left attractor: 0.2 above, 0.2 left, then 0.3 below.
		t = new Target();
		t.x = -0.4f;
		t.y = 0.8f;
		t.size = 0.12f;
		targets.add(t);

		t = new Target();
		t.x = -0.6f;
		t.y = 0.6f;
		t.size = 0.12f;
		targets.add(t);

		t = new Target();
		t.x = -0.4f;
		t.y = 0.3f;
		t.size = 0.12f;
		targets.add(t);

		t = new Target();
		t.x = 0.4f;
		t.y = 0.4f;
		t.size = 0.14f;
		targets.add(t);

		t = new Target();
		t.x = 0.4f;
		t.y = 0.8f;
		t.size = 0.16f;
		targets.add(t);

		BonusTarget bt;

		bt = new BonusTarget();
		bt.x = 0.0f;
		bt.y = 0.82f;
		bt.size = 0.07f;
		targets.add(bt);

		// Continues the row left of the left attractor, 0.2 beyond the target at x -0.6.
		bt = new BonusTarget();
		bt.x = -0.8f;
		bt.y = 0.6f;
		bt.size = 0.12f;
		bt.index = 4;
		targets.add(bt);

		replay = new int[] {70, 306, 356, 377, 447};

		border = BorderStyle.SOLID;
		size = 0.3f;
	}
}

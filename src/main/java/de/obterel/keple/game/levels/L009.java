/*
 * Builds a level with two equal attractors that carry sound indices 0 and 1, and eight targets
 * that all have size 0.14. The first four targets ring the right attractor and the next four ring
 * the left one. Two bonus targets and the replay, border and size values follow.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L009 extends LevelDescription {
	public L009() {
		super();

		Attractor a = new Attractor();
		a.x = -0.4f;
		a.y = 0.6f;
		a.size = 0.15f;
		a.color = RG.s.pal.attractorColors[1];
		a.soundIndex = 0;
		attractors.add(a);

		a = new Attractor();
		a.x = 0.2f;
		a.y = 0.7f;
		a.size = 0.15f;
		a.color = RG.s.pal.attractorColors[2];
		a.soundIndex = 1;
		attractors.add(a);

		Target t;

		// Each of these four is 0.2 from the attractor at (0.2, 0.7): left, above, right, below.
		t = new Target();
		t.x = 0.0f;
		t.y = 0.7f;
		t.size = 0.14f;
		targets.add(t);

		t = new Target();
		t.x = 0.2f;
		t.y = 0.9f;
		t.size = 0.14f;
		targets.add(t);

		t = new Target();
		t.x = 0.4f;
		t.y = 0.7f;
		t.size = 0.14f;
		targets.add(t);

		t = new Target();
		t.x = 0.2f;
		t.y = 0.5f;
		t.size = 0.14f;
		targets.add(t);

		// Each of these four is 0.25 from the attractor at (-0.4, 0.6): right, above, left, below.
		t = new Target();
		t.x = -0.15f;
		t.y = 0.6f;
		t.size = 0.14f;
		targets.add(t);

		t = new Target();
		t.x = -0.4f;
		t.y = 0.85f;
		t.size = 0.14f;
		targets.add(t);

		t = new Target();
		t.x = -0.65f;
		t.y = 0.6f;
		t.size = 0.14f;
		targets.add(t);

		t = new Target();
		t.x = -0.4f;
		t.y = 0.35f;
		t.size = 0.14f;
		targets.add(t);

		BonusTarget bt;

		bt = new BonusTarget();
		bt.x = -0.25f;
		bt.y = 0.45f;
		bt.size = 0.1f;
		targets.add(bt);

		bt = new BonusTarget();
		bt.x = 0.5f;
		bt.y = 0.5f;
		bt.size = 0.1f;
		bt.index = 1;
		targets.add(bt);

		replay = new int[] {60, 254, 301, 379, 403, 488, 526, 634, 664};

		border = BorderStyle.SOLID;
		size = 0.3f;
	}
}

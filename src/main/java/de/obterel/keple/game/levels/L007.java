/*
 * Builds a level with two attractors, a larger one at (0.4, 0.6) and a smaller one at (-0.4, 0.7),
 * three targets and two bonus targets, then sets replay, size and border.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L007 extends LevelDescription {
	public L007() {
		super();

		Attractor a = new Attractor();
		a.x = 0.4f;
		a.y = 0.6f;
		a.size = 0.2f;
		a.color = RG.s.pal.attractorColors[2];
		attractors.add(a);

		// The variable is reused here; the first attractor is already in the list, so reassigning
		// the variable leaves it unchanged.
		a = new Attractor();
		a.x = -0.4f;
		a.y = 0.7f;
		a.size = 0.1f;
		a.color = RG.s.pal.attractorColors[0];
		attractors.add(a);

		Target t;

		t = new Target();
		t.x = 0.65f;
		t.y = 0.6f;
		t.size = 0.12f;
		targets.add(t);

		t = new Target();
		t.x = -0.1f;
		t.y = 0.65f;
		t.size = 0.2f;
		targets.add(t);

		t = new Target();
		t.x = -0.4f;
		t.y = 0.4f;
		t.size = 0.16f;
		targets.add(t);

		BonusTarget bt;

		bt = new BonusTarget();
		bt.x = 0.0f;
		bt.y = 0.82f;
		bt.size = 0.07f;
		targets.add(bt);

		// On the smaller attractor's column, between it (y 0.7) and the target below it (y 0.4).
		bt = new BonusTarget();
		bt.x = -0.4f;
		bt.y = 0.55f;
		bt.size = 0.1f;
		bt.index = 1;
		targets.add(bt);

		replay = new int[] {70, 292, 332, 381, 441, 642, 672};

		border = BorderStyle.SOLID;
		size = 0.2f;
	}
}

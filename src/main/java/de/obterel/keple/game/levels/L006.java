/*
 * Sets up a level around a small attractor at (-0.2, 0.7) with four targets shrinking from 0.16 to
 * 0.10 in the order added, and two bonus targets stacked on one spot.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L006 extends LevelDescription {
	public L006() {
		super();

		Attractor a = new Attractor();
		a.x = -0.2f;
		a.y = 0.7f;
		a.size = 0.1f;
		a.color = RG.s.pal.attractorColors[2];
		attractors.add(a);

		Target t;

		t = new Target();
		t.x = -0.5f;
		t.y = 0.6f;
		t.size = 0.16f;
		targets.add(t);

		t = new Target();
		t.x = -0.2f;
		t.y = 0.5f;
		t.size = 0.14f;
		targets.add(t);

		t = new Target();
		t.x = 0.0f;
		t.y = 0.7f;
		t.size = 0.12f;
		targets.add(t);

		t = new Target();
		t.x = -0.3f;
		t.y = 0.7f;
		t.size = 0.1f;
		targets.add(t);

		BonusTarget bt;

		bt = new BonusTarget();
		bt.x = -0.2f;
		bt.y = 0.61f;
		bt.size = 0.05f;
		targets.add(bt);

		// Same spot as the first bonus target but larger (0.08 against 0.05), with index 1.
		bt = new BonusTarget();
		bt.x = -0.2f;
		bt.y = 0.61f;
		bt.size = 0.08f;
		bt.index = 1;
		targets.add(bt);

		replay = new int[] {83, 272, 319, 460, 480};

		border = BorderStyle.SOLID;
		size = 0.15f;
	}
}

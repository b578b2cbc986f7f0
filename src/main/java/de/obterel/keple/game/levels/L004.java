/*
 * Puts a small attractor and every target and bonus target on the line y = 0.7, so the objects
 * differ only in x and size.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L004 extends LevelDescription {
	public L004() {
		super();

		Attractor a = new Attractor();
		a.x = 0.3f;
		a.y = 0.7f;
		a.size = 0.1f;
		a.color = RG.s.pal.attractorColors[3];
		attractors.add(a);

		Target t;

		// Plain targets grow by 0.02 in the order they are added: 0.10, 0.12, 0.14, 0.16.
		t = new Target();
		t.x = 0.15f;
		t.y = 0.7f;
		t.size = 0.1f;
		targets.add(t);

		t = new Target();
		t.x = 0.5f;
		t.y = 0.7f;
		t.size = 0.12f;
		targets.add(t);

		t = new Target();
		t.x = 0.0f;
		t.y = 0.7f;
		t.size = 0.14f;
		targets.add(t);

		t = new Target();
		t.x = 0.65f;
		t.y = 0.7f;
		t.size = 0.16f;
		targets.add(t);

		BonusTarget bt;

		bt = new BonusTarget();
		bt.x = -0.3f;
		bt.y = 0.7f;
		bt.size = 0.1f;
		targets.add(bt);

		// Placed at x 0.394, between the attractor at 0.3 and the target at 0.5.
		bt = new BonusTarget();
		bt.x = 0.394f;
		bt.y = 0.7f;
		bt.size = 0.09f;
		bt.index = 1;
		targets.add(bt);

		replay = new int[] {83, 344, 394, 559, 607};

		border = BorderStyle.SOLID;
		size = 0.1f;
	}
}

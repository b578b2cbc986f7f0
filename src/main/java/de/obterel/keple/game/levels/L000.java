/*
 * Builds a level by filling the inherited attractors and targets lists with one attractor, three
 * plain targets and two bonus targets, then setting replay, size and border.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L000 extends LevelDescription {
	public L000() {
		super();

		// Added to every y value below, so the whole layout sits 0.5 higher; the attractor ends at
		// y = 0.9 + 0.5 = 1.4.
		float ofsY = 0.5f;

		Attractor a = new Attractor();
		a.x = 0.3f;
		a.y = 0.9f + ofsY;
		a.size = 0.1f;
		a.color = RG.s.pal.attractorColors[0];
		a.range = 0.45f;
		attractors.add(a);

		Target t;

		t = new Target();
		t.x = 0.0f;
		t.y = 0.35f + ofsY;
		t.size = 0.12f;
		targets.add(t);

		t = new Target();
		t.x = 0.4f;
		t.y = 1.1f + ofsY;
		t.size = 0.15f;
		targets.add(t);

		t = new Target();
		t.x = 0.3f;
		t.y = 0.7f + ofsY;
		t.size = 0.15f;
		targets.add(t);

		BonusTarget bt;

		bt = new BonusTarget();
		bt.x = 0.25f;
		bt.y = 0.5f + ofsY;
		bt.size = 0.1f;
		targets.add(bt);

		// Same place and size as the bonus target above; only the index differs.
		bt = new BonusTarget();
		bt.x = 0.25f;
		bt.y = 0.5f + ofsY;
		bt.size = 0.1f;
		bt.index = 1;
		targets.add(bt);

		replay = new int[] {140, 445, 465};

		size = 0.2f;
		border = BorderStyle.SOLID;
	}
}

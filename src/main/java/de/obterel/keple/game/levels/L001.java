/*
 * Sets up a level with one attractor at (-0.5, 0.5), two targets on its row (one on each side),
 * two bonus targets, and the replay, size and border values.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L001 extends LevelDescription {
	public L001() {
		super();

		Attractor a = new Attractor();
		a.x = -0.5f;
		a.y = 0.5f;
		a.size = 0.2f;
		// The palette is read at build time, so RG.s.pal must already exist when this constructor
		// runs.
		a.color = RG.s.pal.attractorColors[0];
		a.soundIndex = 0;
		attractors.add(a);

		Target t;

		t = new Target();
		t.x = -0.07f;
		t.y = 0.5f;
		t.size = 0.1f;
		targets.add(t);

		t = new Target();
		t.x = -0.7f;
		t.y = 0.5f;
		t.size = 0.1f;
		targets.add(t);

		BonusTarget bt;

		bt = new BonusTarget();
		bt.x = 0.0f;
		bt.y = 0.75f;
		bt.size = 0.1f;
		targets.add(bt);

		bt = new BonusTarget();
		bt.x = -0.35f;
		bt.y = 0.5f;
		bt.size = 0.1f;
		bt.index = 0;
		targets.add(bt);

		replay = new int[] {99};

		size = 0.3f;
		border = BorderStyle.SOLID;
	}
}

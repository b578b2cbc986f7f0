/*
 * Builds a level with one attractor at (0.55, 0.25), three targets 0.3 above, right of and below
 * it, one distant target at (0.65, 1.1), and two bonus targets.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L005 extends LevelDescription {
	public L005() {
		super();

		Attractor a = new Attractor();
		a.x = 0.55f;
		a.y = 0.25f;
		a.size = 0.15f;
		a.color = RG.s.pal.attractorColors[2];
		attractors.add(a);

		Target t;

		t = new Target();
		t.x = 0.55f;
		t.y = 0.55f;
		t.size = 0.12f;
		targets.add(t);

		t = new Target();
		t.x = 0.85f;
		t.y = 0.25f;
		t.size = 0.12f;
		targets.add(t);

		t = new Target();
		t.x = 0.55f;
		t.y = -0.05f;
		t.size = 0.14f;
		targets.add(t);

		t = new Target();
		t.x = 0.65f;
		t.y = 1.1f;
		t.size = 0.16f;
		targets.add(t);

		BonusTarget bt;

		// Halfway between the attractor and the target to its right: 0.55 and 0.85 give 0.7.
		bt = new BonusTarget();
		bt.x = 0.7f;
		bt.y = 0.25f;
		bt.size = 0.1f;
		targets.add(bt);

		// Further down the same column as the lower target, 0.2 beyond it.
		bt = new BonusTarget();
		bt.x = 0.55f;
		bt.y = -0.25f;
		bt.size = 0.09f;
		bt.index = 0;
		targets.add(bt);

		replay = new int[] {90, 274, 314, 447, 487, 508, 558};

		border = BorderStyle.SOLID;
		size = 0.1f;
	}
}

/*
 * Builds one fixed level in its constructor. It creates two attractors, seven targets and two
 * bonus targets, places and sizes each one, and appends them to the attractors and targets lists
 * inherited from LevelDescription, then sets replay, border and size. Colors are read from
 * RG.s.pal at indices 2 and 3, so that palette must exist and hold at least four entries before
 * this runs.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L013 extends LevelDescription
{
	public L013()
	{
		Attractor a;
		Target t;

		a = new Attractor();
		a.x = 0.4f;
		a.y = 0.5f;
		a.size = 0.15f;
		a.color = RG.s.pal.attractorColors[2];
		this.attractors.add(a);

		a = new Attractor();
		a.x = -0.5f;
		a.y = 0.5f;
		a.size = 0.15f;
		a.color = RG.s.pal.attractorColors[3];
		this.attractors.add(a);

		t = new Target();
		t.x = 0.6f;
		t.y = 0.5f;
		t.size = 0.12f;
		this.targets.add(t);

		t = new Target();
		t.x = -0.65f;
		t.y = 0.5f;
		t.size = 0.14f;
		this.targets.add(t);

		t = new Target();
		t.x = -0.35f;
		t.y = 0.5f;
		t.size = 0.14f;
		this.targets.add(t);

		t = new Target();
		t.x = 0.25f;
		t.y = 0.5f;
		t.size = 0.1f;
		this.targets.add(t);

		t = new Target();
		t.x = -0.5f;
		t.y = 0.9f;
		t.size = 0.12f;
		this.targets.add(t);

		t = new Target();
		t.x = 0.75f;
		t.y = 0.5f;
		t.size = 0.14f;
		this.targets.add(t);

		t = new Target();
		t.x = -0.5f;
		t.y = 0.1f;
		t.size = 0.12f;
		this.targets.add(t);

		BonusTarget bt;
		// Bonus targets go into the same targets list as plain targets; this one leaves index at
		// its default.
		bt = new BonusTarget();
		bt.x = 0.0f;
		bt.y = 0.8f;
		bt.size = 0.1f;
		this.targets.add(bt);

		bt = new BonusTarget();
		bt.x = 0.2f;
		bt.y = 0.8f;
		bt.size = 0.1f;
		bt.index = 2;
		this.targets.add(bt);

		// Seventeen values, strictly ascending.
		this.replay = new int[]{70, 334, 384, 445, 485, 723, 753, 939, 1049, 1294, 1374, 1713, 1823, 2040, 2110, 2250, 2300};
		this.border = BorderStyle.SOLID;
		this.size = 0.3f;
	}
}

/*
 * Sets up a level with four attractors, five targets and two bonus targets, each positioned and
 * sized here and appended to the lists inherited from LevelDescription, then sets replay, a solid
 * border and size 0.3. Colors come from RG.s.pal.attractorColors at indices 0 to 3, so the palette
 * must be ready before this constructor runs.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L014 extends LevelDescription
{
	public L014()
	{
		Attractor a;
		Target t;

		a = new Attractor();
		a.x = 0.4f;
		a.y = 0.6f;
		a.size = 0.1f;
		a.color = RG.s.pal.attractorColors[0];
		this.attractors.add(a);

		a = new Attractor();
		a.x = 1.0f;
		a.y = 0.6f;
		a.size = 0.2f;
		a.color = RG.s.pal.attractorColors[1];
		this.attractors.add(a);

		a = new Attractor();
		a.x = 0.2f;
		a.y = 1.6f;
		a.size = 0.15f;
		a.color = RG.s.pal.attractorColors[2];
		this.attractors.add(a);

		a = new Attractor();
		a.x = 0.9f;
		a.y = 1.4f;
		a.size = 0.1f;
		a.color = RG.s.pal.attractorColors[3];
		this.attractors.add(a);

		t = new Target();
		t.x = 0.1f;
		t.y = 0.6f;
		t.size = 0.15f;
		this.targets.add(t);

		t = new Target();
		t.x = 0.6f;
		t.y = 0.95f;
		t.size = 0.12f;
		this.targets.add(t);

		t = new Target();
		t.x = 0.65f;
		t.y = 0.6f;
		t.size = 0.1f;
		this.targets.add(t);

		t = new Target();
		t.x = 0.0f;
		t.y = 1.8f;
		t.size = 0.15f;
		this.targets.add(t);

		t = new Target();
		t.x = 1.0f;
		t.y = 1.5f;
		t.size = 0.15f;
		this.targets.add(t);

		BonusTarget bt;
		
		bt = new BonusTarget();
		bt.x = 0.55f;
		bt.y = 2.0f;
		bt.size = 0.1f;
		this.targets.add(bt);

		// The second bonus target sets index to 2 and sits at x -0.1, just left of the target at x
		// 0.1 on the same height y 0.6.
		bt = new BonusTarget();
		bt.x = -0.1f;
		bt.y = 0.6f;
		bt.size = 0.1f;
		bt.index = 2;
		this.targets.add(bt);

		this.replay = new int[]{100, 250, 300, 476, 514, 531, 601, 835, 892};
		this.border = BorderStyle.SOLID;
		this.size = 0.3f;
	}
}

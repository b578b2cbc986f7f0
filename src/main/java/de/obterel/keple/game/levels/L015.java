/*
 * Builds a level from three attractors, seven targets and two bonus targets, each created, placed
 * and appended to the inherited attractors and targets lists. It then sets a fifteen-value replay,
 * a solid border and size 0.3. Attractor colors use palette indices 2, 3 and 0 of RG.s.pal, read
 * while the constructor runs.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L015 extends LevelDescription
{
	public L015()
	{
		Attractor a;
		Target t;

		a = new Attractor();
		a.x = 0.4f;
		a.y = 0.5f;
		a.size = 0.05f;
		a.color = RG.s.pal.attractorColors[2];
		this.attractors.add(a);

		a = new Attractor();
		a.x = 1.2f;
		a.y = 0.5f;
		a.size = 0.25f;
		a.color = RG.s.pal.attractorColors[3];
		this.attractors.add(a);

		a = new Attractor();
		a.x = 1.2f;
		a.y = 1.3f;
		a.size = 0.1f;
		a.color = RG.s.pal.attractorColors[0];
		this.attractors.add(a);

		// This target and the one at y 0.3 straddle the attractor at x 0.4, y 0.5; the other five
		// cluster near the x 1.2 column shared by two attractors.
		t = new Target();
		t.x = 0.4f;
		t.y = 0.7f;
		t.size = 0.12f;
		this.targets.add(t);

		t = new Target();
		t.x = 1.2f;
		t.y = 0.7f;
		t.size = 0.14f;
		this.targets.add(t);

		t = new Target();
		t.x = 1.2f;
		t.y = 0.9f;
		t.size = 0.14f;
		this.targets.add(t);

		t = new Target();
		t.x = 1.2f;
		t.y = 1.5f;
		t.size = 0.12f;
		this.targets.add(t);

		t = new Target();
		t.x = 0.9f;
		t.y = 0.9f;
		t.size = 0.12f;
		this.targets.add(t);

		t = new Target();
		t.x = 1.5f;
		t.y = 0.9f;
		t.size = 0.12f;
		this.targets.add(t);

		t = new Target();
		t.x = 0.4f;
		t.y = 0.3f;
		t.size = 0.12f;
		this.targets.add(t);

		BonusTarget bt;

		bt = new BonusTarget();
		bt.x = 0.0f;
		bt.y = 0.5f;
		bt.size = 0.08f;
		this.targets.add(bt);

		// Index is set to 3 here, while the first bonus target keeps the default.
		bt = new BonusTarget();
		bt.x = 0.2f;
		bt.y = 0.8f;
		bt.size = 0.1f;
		bt.index = 3;
		this.targets.add(bt);

		this.replay = new int[]{70, 364, 434, 739, 769, 873, 883, 923, 1013, 1313, 1390, 1587, 1647, 1735, 1805};
		this.border = BorderStyle.SOLID;
		this.size = 0.3f;
	}
}

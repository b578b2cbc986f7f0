/*
 * Builds a level of three attractors, five targets and two bonus targets, each placed, sized and
 * appended to the inherited lists, then sets a fifteen-value replay, a solid border and size 0.5.
 * Only the first and smallest attractor has repel set; colors come from RG.s.pal.attractorColors
 * at indices 2, 3 and 1.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L019 extends LevelDescription
{
	public L019()
	{
		Attractor a;
		Target t;

		a = new Attractor();
		a.x = -0.1f;
		a.y = 0.6f;
		a.repel = true;
		a.size = 0.05f;
		a.color = RG.s.pal.attractorColors[2];
		this.attractors.add(a);

		a = new Attractor();
		a.x = 0.5f;
		a.y = 0.5f;
		a.size = 0.15f;
		a.color = RG.s.pal.attractorColors[3];
		this.attractors.add(a);

		a = new Attractor();
		a.x = -0.7f;
		a.y = 0.5f;
		a.size = 0.2f;
		a.color = RG.s.pal.attractorColors[1];
		this.attractors.add(a);

		t = new Target();
		t.x = 0.0f;
		t.y = 0.2f;
		t.size = 0.12f;
		this.targets.add(t);

		t = new Target();
		t.x = 0.8f;
		t.y = 0.5f;
		t.size = 0.1f;
		this.targets.add(t);

		t = new Target();
		t.x = -0.9f;
		t.y = 0.5f;
		t.size = 0.1f;
		this.targets.add(t);

		t = new Target();
		t.x = -0.2f;
		t.y = 0.65f;
		t.size = 0.1f;
		this.targets.add(t);

		t = new Target();
		t.x = 0.95f;
		t.y = 0.5f;
		t.size = 0.12f;
		this.targets.add(t);

		BonusTarget bt;
		
		// This bonus target, size 0.15, sits at x -0.1 just 0.1 below the repel attractor.
		bt = new BonusTarget();
		bt.x = -0.1f;
		bt.y = 0.5f;
		bt.size = 0.15f;
		this.targets.add(bt);

		bt = new BonusTarget();
		bt.x = 0.3f;
		bt.y = 0.5f;
		bt.size = 0.1f;
		// Index is assigned 0 explicitly here.
		bt.index = 0;
		this.targets.add(bt);
		
		this.replay = new int[]{103, 304, 344, 365, 435, 632, 652, 796, 896, 950, 970, 1175, 1275, 1432, 1452};
		this.border = BorderStyle.SOLID;
		this.size = 0.5f;
	}
}

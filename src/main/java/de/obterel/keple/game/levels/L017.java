/*
 * Builds a level with three equal-size attractors of 0.08, six targets and two bonus targets,
 * appending each to the inherited lists. It then sets an eleven-value replay, a solid border and
 * size 0.3. Colors are taken from RG.s.pal.attractorColors at indices 2, 3 and 0 while the
 * constructor runs.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L017 extends LevelDescription
{
	public L017()
	{
		Attractor a;
		Target t;

		a = new Attractor();
		a.x = 0.4f;
		a.y = 0.5f;
		a.size = 0.08f;
		a.color = RG.s.pal.attractorColors[2];
		this.attractors.add(a);

		a = new Attractor();
		a.x = 1.2f;
		a.y = 0.5f;
		a.size = 0.08f;
		a.color = RG.s.pal.attractorColors[3];
		this.attractors.add(a);

		a = new Attractor();
		a.x = 0.8f;
		a.y = 1.2f;
		a.size = 0.08f;
		a.color = RG.s.pal.attractorColors[0];
		this.attractors.add(a);

		t = new Target();
		t.x = 0.2f;
		t.y = 0.8f;
		t.size = 0.1f;
		this.targets.add(t);

		// This target at y 1.5, the one at y 1.67 and the first bonus target at y 1.8 stack in a
		// column above the attractor at x 0.8, y 1.2.
		t = new Target();
		t.x = 0.8f;
		t.y = 1.5f;
		t.size = 0.14f;
		this.targets.add(t);

		t = new Target();
		t.x = 0.4f;
		t.y = 0.3f;
		t.size = 0.12f;
		this.targets.add(t);

		t = new Target();
		t.x = 0.8f;
		t.y = 0.4f;
		t.size = 0.12f;
		this.targets.add(t);

		t = new Target();
		t.x = 1.2f;
		t.y = 0.3f;
		t.size = 0.12f;
		this.targets.add(t);

		t = new Target();
		t.x = 0.8f;
		t.y = 1.67f;
		t.size = 0.12f;
		this.targets.add(t);

		BonusTarget bt;
		bt = new BonusTarget();
		bt.x = 0.8f;
		bt.y = 1.8f;
		bt.size = 0.1f;
		this.targets.add(bt);

		bt = new BonusTarget();
		bt.x = 1.1f;
		bt.y = 0.62f;
		bt.size = 0.1f;
		bt.index = 2;
		this.targets.add(bt);
		
		this.replay = new int[]{142, 552, 622, 863, 913, 1189, 1229, 1269, 1309, 1540, 1607};
		this.border = BorderStyle.SOLID;
		this.size = 0.3f;
	}
}

/*
 * Sets up a level with two attractors, only the first of which has repel set, plus two targets and
 * two bonus targets, all appended to the inherited lists. It then sets a nine-value replay, a
 * solid border and size 0.5.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L018 extends LevelDescription
{
	public L018()
	{
		Attractor a;
		Target t;

		a = new Attractor();
		a.x = -0.2f;
		a.y = 0.7f;
		a.repel = true;
		a.size = 0.1f;
		a.color = RG.s.pal.attractorColors[2];
		this.attractors.add(a);

		a = new Attractor();
		a.x = 0.2f;
		a.y = 0.9f;
		a.size = 0.2f;
		a.color = RG.s.pal.attractorColors[3];
		this.attractors.add(a);

		t = new Target();
		t.x = 0.0f;
		t.y = 0.8f;
		t.size = 0.1f;
		this.targets.add(t);

		t = new Target();
		t.x = -0.1f;
		t.y = 0.4f;
		t.size = 0.12f;
		this.targets.add(t);

		BonusTarget bt;

		bt = new BonusTarget();
		bt.x = -0.35f;
		bt.y = 0.9f;
		bt.size = 0.1f;
		this.targets.add(bt);

		// Same position and size as the previous bonus target; only index differs, set to 1 here.
		bt = new BonusTarget();
		bt.x = -0.35f;
		bt.y = 0.9f;
		bt.size = 0.1f;
		bt.index = 1;
		this.targets.add(bt);

		this.replay = new int[]{63, 448, 522, 660, 710, 743, 793, 1058, 1138};
		this.border = BorderStyle.SOLID;
		this.size = 0.5f;
	}
}

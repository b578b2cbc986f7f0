/*
 * Defines a small level: two attractors, three targets and two bonus targets are placed and
 * appended to the inherited lists, followed by a thirteen-value replay, a solid border and size
 * 0.5.
 */
package de.obterel.keple.game.levels;

import de.obterel.keple.game.LevelDescription;
import de.obterel.keple.rendering.RG;

public class L016 extends LevelDescription
{
	public L016()
	{
		Attractor a;
		Target t;

		a = new Attractor();
		a.x = -0.2f;
		a.y = 0.7f;
		a.size = 0.1f;
		a.color = RG.s.pal.attractorColors[2];
		this.attractors.add(a);

		// Sits 0.4 to the right of the first attractor at the same height, with double its size.
		a = new Attractor();
		a.x = 0.2f;
		a.y = 0.7f;
		a.size =0.2f;
		a.color = RG.s.pal.attractorColors[3];
		this.attractors.add(a);

		t = new Target();
		t.x = -0.1f;
		t.y = 0.2f;
		t.size = 0.16f;
		this.targets.add(t);

		t = new Target();
		t.x = -0.15f;
		t.y = 0.45f;
		t.size = 0.14f;
		this.targets.add(t);

		t = new Target();
		t.x = 0.25f;
		t.y = 0.9f;
		t.size = 0.12f;
		this.targets.add(t);

		BonusTarget bt;
		bt = new BonusTarget();
		bt.x = -0.55f;
		bt.y = 1.05f;
		bt.size = 0.1f;
		this.targets.add(bt);

		// Only this bonus target assigns index, setting it to 1.
		bt = new BonusTarget();
		bt.x = -0.05f;
		bt.y = 0.7f;
		bt.size = 0.1f;
		bt.index = 1;
		this.targets.add(bt);

		this.replay = new int[]{71, 227, 308, 329, 370, 586, 654, 876, 926, 1025, 1045, 1105, 1125};
		this.border = BorderStyle.SOLID;
		this.size = 0.5f;
	}
}

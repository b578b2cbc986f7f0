/*
 * Runs each task once, after its delay has been counted down by RG.deltaTime across calls to
 * process, which Keple makes every frame.
 */
package de.obterel.keple;

import com.badlogic.gdx.utils.Array;

import de.obterel.keple.rendering.RG;

public class Scheduler {

	private class Task {
		Runnable r;
		float delay;
	}

	private Array<Task> tasks = new Array<Task>(false, 5);

	public void schedule(float delay, Runnable r) {
		Task t = new Task();
		t.r = r;
		t.delay = delay;
		tasks.add(t);
	}

	public void process() {
		int len = tasks.size;
		for (int i = 0; i < len; ++i) {
			Task t = tasks.get(i);
			t.delay -= RG.deltaTime;
			if (t.delay <= 0) {
				// Unordered removal moves the last task into slot i, so i and len step back to
				// check that task as well.
				tasks.removeIndex(i);
				t.r.run();
				--i;
				--len;
			}
		}
	}
}

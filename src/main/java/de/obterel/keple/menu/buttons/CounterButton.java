package de.obterel.keple.menu.buttons;

import com.badlogic.gdx.Gdx;

import de.obterel.keple.menu.MainMenu;
import de.obterel.keple.rendering.BurstParticleSystem;
import de.obterel.keple.rendering.RG;

/**
 * A circle showing a star over the count of its Counter and bursts each time the count moves
 * toward the target.
 */
public abstract class CounterButton extends ImageButton {

	/**
	 * Counts one step toward its target every STEP_TIME. Buttons may share a counter: it still
	 * counts at most once per frame.
	 */
	public static class Counter {
		private static final float STEP_TIME = 0.15f;
		private final boolean cumulative;
		private int count;
		public int target;
		private float time;
		private long lastFrame = -1;

		/**
		 * A cumulative counter counts only gains; a lower target is taken at once.
		 */
		public Counter(boolean cumulative) {
			this.cumulative = cumulative;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setTarget(int target) {
			this.target = target;
			if (cumulative && target < count) count = target;
		}

		void advance() {
			long frame = Gdx.graphics.getFrameId();
			if (frame == lastFrame || count == target) return;
			lastFrame = frame;
			time += RG.deltaTime;
			if (time >= STEP_TIME) {
				time = 0;
				count += count < target ? 1 : -1;
			}
		}
	}

	protected Counter counter;
	private BurstParticleSystem burst;
	private float fontSize;
	private int lastCount;
	private boolean counting = false;
	private boolean reached = false;

	public CounterButton(float x, float y, Counter counter, BurstParticleSystem burst) {
		this(x, y, counter, MainMenu.LEVEL_SIZE, MainMenu.LEVEL_FONT_SIZE, burst);
	}

	public CounterButton(float x, float y, Counter counter, float size, float fontSize, BurstParticleSystem burst) {
		super(x, y, size, RG.r.circle, RG.circleSmoothingFactor, RG.s.pal.ui);
		this.counter = counter;
		this.fontSize = fontSize;
		this.burst = burst;
	}

	/**
	 * Runs once each time the shown count reaches the counter's target.
	 */
	protected abstract void targetReached();

	@Override
	public boolean interp() {
		boolean changing = super.interp();
		counter.advance();
		if (counter.count != lastCount) {
			// The first look only takes the count.
			if (counting && !hidden) burst.addBurst(x, y, size, RG.s.pal.bonusColor, 2);
			lastCount = counter.count;
			reached = false;
		}
		counting = true;
		if (counter.count != counter.target) return true;
		if (!reached) {
			reached = true;
			targetReached();
		}
		return changing;
	}

	@Override
	public void renderForeground(float scale, float alpha) {
		float s = size * scale * 0.4f;
		RG.r.cbatch.setColor(RG.s.pal.bonusColor, alpha);
		RG.r.cbatch.draw(RG.r.star, x - s * 0.5f, y, s, s, RG.circleSmoothingFactor);
		RG.r.cbatch.setColor(RG.s.pal.textColor, alpha);
		RG.r.drawText(Integer.toString(counter.count), x, y - size * scale * 0.2f, fontSize * scale * 0.7f);
	}
}

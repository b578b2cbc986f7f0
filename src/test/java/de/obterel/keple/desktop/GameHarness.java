package de.obterel.keple.desktop;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;

import de.obterel.keple.IAnalyticsReporter;
import de.obterel.keple.Keple;
import de.obterel.keple.logo.Logo;
import de.obterel.keple.menu.MainMenu;
import de.obterel.keple.rendering.RG;
import de.obterel.keple.rendering.transitions.Transitionable;

import org.junit.Assume;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntPredicate;

/**
 * Runs the game on the LWJGL backend (under Xvfb here) as DesktopLauncher does, with the desktop
 * ScreenRecorder and ImageHandler, except that each frame advances the game by one simulation step
 * while nothing is recorded, so that input can be timed per step. Tests run their code on the
 * game's thread before a frame and drive the game's own input processors. One window serves a
 * test class; each launch clears the progress and starts a new game in it.
 */
public class GameHarness extends ApplicationAdapter {
	public static final int WIDTH = 714, HEIGHT = 1000;
	private static GameHarness harness;

	public final ScreenRecorder recorder = new ScreenRecorder() {
		@Override
		public float getDeltaTime() {
			return isRecording ? super.getDeltaTime() : RG.STEPTIME;
		}
	};
	private volatile Keple keple;
	private volatile IntPredicate hook;
	private int hookFrame;
	private volatile Throwable failure;
	private final Semaphore done = new Semaphore(0);

	public static GameHarness launch() {
		return launch(recorder -> new Keple(recorder, new ImageHandler()));
	}

	/**
	 * Clears the progress and starts the game that keple makes with the harness's recorder, up to
	 * its first frame.
	 */
	public static GameHarness launch(Function<ScreenRecorder, Keple> keple) {
		Assume.assumeTrue("LWJGL 2 ships desktop natives for x86 only",
				System.getProperty("os.arch").matches("x86|i386|amd64|x86_64"));
		if (harness == null) {
			harness = new GameHarness();
			LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
			config.width = WIDTH;
			config.height = HEIGHT;
			config.forceExit = false;
			config.vSyncEnabled = false;
			config.foregroundFPS = 0;
			config.backgroundFPS = 0;
			new LwjglApplication(harness, config);
		}
		harness.run(() -> {
			Preferences prefs = Gdx.app.getPreferences("keple");
			prefs.clear();
			prefs.flush();
		});
		harness.restart(keple);
		return harness;
	}

	/**
	 * The game as a caller that hands in an analytics reporter creates it, on the harness's clock.
	 */
	public static GameHarness launch(IAnalyticsReporter reporter) {
		return launch(recorder -> {
			Keple k = new Keple(reporter, null);
			k.screenRecorder = recorder;
			return k;
		});
	}

	/**
	 * A new game in the same window, as when the player starts the game again.
	 */
	public void restart(Function<ScreenRecorder, Keple> keple) {
		call(() -> this.keple = keple.apply(recorder));
		until(() -> Keple.k == this.keple, 5);
	}

	@Override
	public void render() {
		IntPredicate h = hook;
		if (h != null) {
			try {
				if (!h.test(hookFrame++)) finish(null);
			} catch (Throwable t) {
				finish(t);
			}
		}
		try {
			if (keple != null) keple.render();
		} catch (Throwable t) {
			keple = null;
			finish(t);
		}
		Gdx.graphics.requestRendering();
	}

	private void finish(Throwable t) {
		if (t != null) failure = t;
		if (hook != null) {
			hook = null;
			done.release();
		}
	}

	/**
	 * Calls h before each frame with the frame's number from 0 until it returns false.
	 */
	public void each(IntPredicate h) {
		if (failure != null) throw new AssertionError("the game failed before", failure);
		hookFrame = 0;
		hook = h;
		try {
			if (!done.tryAcquire(300, TimeUnit.SECONDS)) throw new AssertionError("the game stopped");
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (failure != null) throw new AssertionError("the game failed", failure);
	}

	public <T> T call(Callable<T> c) {
		Object[] result = new Object[1];
		each(i -> {
			try {
				result[0] = c.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return false;
		});
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	public void run(Runnable r) {
		call(() -> {
			r.run();
			return null;
		});
	}

	public void frames(int n) {
		each(i -> i < n);
	}

	/**
	 * Waits at most maxFrames frames for the condition, checked on the game's thread.
	 */
	public boolean until(BooleanSupplier condition, int maxFrames) {
		boolean[] met = new boolean[1];
		each(i -> !(met[0] = condition.getAsBoolean()) && i < maxFrames);
		return met[0];
	}

	/**
	 * The view that takes input, or null while a transition runs.
	 */
	public Transitionable screen() {
		InputProcessor p = Gdx.input.getInputProcessor();
		if (p instanceof InputMultiplexer && ((InputMultiplexer) p).size() > 1) {
			return (Transitionable) ((InputMultiplexer) p).getProcessors().get(1);
		}
		return null;
	}

	/**
	 * Waits for the transition to a view of this type to end and returns the view.
	 */
	public <T extends Transitionable> T await(Class<T> type, int maxFrames) {
		if (!until(() -> type.isInstance(screen()), maxFrames)) {
			throw new AssertionError("no " + type.getSimpleName() + " after " + maxFrames + " frames, but " + screen());
		}
		return type.cast(screen());
	}

	/**
	 * Skips the logo with a tap and waits for the main menu.
	 */
	public MainMenu toMainMenu() {
		await(Logo.class, 10);
		tap(WIDTH / 2, HEIGHT / 2);
		return await(MainMenu.class, 300);
	}

	/**
	 * Holds space from the first step of a try and flips it at each step that the replay names,
	 * as the level's help replay does, until done or 600 steps after the last flip.
	 */
	public void holdSpace(int[] replay, BooleanSupplier done) {
		int[] next = {0};
		each(i -> {
			if (i == 0) {
				screen().keyDown(Keys.SPACE);
			} else if (next[0] < replay.length && i == replay[next[0]]) {
				if (next[0]++ % 2 == 0) screen().keyUp(Keys.SPACE);
				else screen().keyDown(Keys.SPACE);
			}
			return !done.getAsBoolean() && i < replay[replay.length - 1] + 600;
		});
	}

	/**
	 * Hands an event to the input processor; like the backend, drops it while there is none.
	 */
	public void input(Consumer<InputProcessor> event) {
		run(() -> {
			InputProcessor p = Gdx.input.getInputProcessor();
			if (p != null) event.accept(p);
		});
	}

	public void key(int keycode) {
		input(p -> {
			p.keyDown(keycode);
			p.keyUp(keycode);
		});
	}

	public void touchDown(int x, int y) {
		input(p -> p.touchDown(x, y, 0, 0));
	}

	public void touchUp(int x, int y) {
		input(p -> p.touchUp(x, y, 0, 0));
	}

	public void tap(int x, int y) {
		touchDown(x, y);
		touchUp(x, y);
	}

	/**
	 * Taps the point x, y of the menu's world; the menu's camera sits at its cam position.
	 */
	public void tapMenu(float x, float y) {
		Vector2 cam = call(() -> {
			Vector2 v = new Vector2();
			screen().getCamPos(v);
			return v;
		});
		tapUi(x, y - cam.y);
	}

	/**
	 * Taps the point x, y of a level's buttons, with 0, 0 at the screen's centre.
	 */
	public void tapUi(float x, float y) {
		float w = RG.r.width;
		tap(Math.round((x + 0.5f) * w), Math.round((RG.r.height * 0.5f - y) * w));
	}

	/**
	 * Reads a private field that no public member shows.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}

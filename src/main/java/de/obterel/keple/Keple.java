/*
 * Application root that puts off setup until the second rendered frame and then drives every
 * frame. Each frame may draw a screenshot placeholder or capture a screenshot, then runs scheduled
 * tasks, finishes asset loading once, moves from the logo to the main menu, and steps transitions
 * and style rendering. Setup publishes the instance in the static field k, alongside the managers
 * it builds. A screenshot spans two frames: highresScreenshot arms it, the next frame draws three
 * waiting dots, and the frame after that renders offscreen and hands the image to imageHandler.
 * All analytics calls do nothing when no reporter was given.
 */
package de.obterel.keple;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import de.obterel.keple.IAnalyticsReporter.P;
import de.obterel.keple.game.Game;
import de.obterel.keple.logo.Logo;
import de.obterel.keple.progress.PlayerProgress;
import de.obterel.keple.rendering.RG;
import de.obterel.keple.rendering.style.StyleTransitionManager;
import de.obterel.keple.rendering.transitions.TransitionManager;
import de.obterel.keple.sound.SoundManager;
import de.obterel.keple.state.StateMachine;
import de.obterel.keple.state.StateMachine.State;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Random;

public class Keple extends ApplicationAdapter {

	public TransitionManager tm;

	public AudioDevice ad;
	public AssetManager assetManager;
	public StateMachine stateMachine;
	/**
	 * Assigned in initialize, so it stays null through the first render call.
	 */
	public static Keple k;

	public BitmapFont font;
	Random rand = new Random();
	public static float DISTANCE_SPREAD = 3.5f;
	public PlayerProgress progress;
	public SoundManager soundManager;
	public IScreenRecorder screenRecorder;
	private IAnalyticsReporter analytics;
	public IImageHandler imageHandler;
	private int frameCount = 0;
	private boolean finishedLoading = false;
	private OrthographicCamera screenshotCamera;
	private IRenderCall screenshotCall;
	/**
	 * Set by highresScreenshot and cleared by the next render, which draws the waiting dots
	 * instead of a normal frame.
	 */
	private boolean screenshotRequested;
	private boolean initialClear = false;

	private Logo logo;
	private boolean isInitialized = false;

	public Scheduler scheduler = new Scheduler();

	public StyleTransitionManager stm;

	private FPSLogger fpsLogger = new FPSLogger();

	public Keple(IAnalyticsReporter reporter,
			IImageHandler imageHandler) {
		analytics = reporter;
		this.imageHandler = imageHandler;
	}

	public Keple(IScreenRecorder screenRecorder, IImageHandler imageHandler) {
		this.screenRecorder = screenRecorder;
		this.imageHandler = imageHandler;
	}

	/**
	 * Leaves analytics, screen recorder and image handler all null, which turns off reporting,
	 * recorder rendering and screenshots.
	 */
	public Keple() {
	}
	/**
	 * Intentionally empty; setup runs lazily from render through initialize.
	 */
	@Override
	public void create () {
	}

	@Override
	public void resume() {
		RG.resume();
	}

	public void initialize() {
		assetManager = new AssetManager();

		// The viewport is 1 unit wide and as tall as the screen's aspect ratio, so a 1280x720
		// screen gives a height of 0.5625.
		OrthographicCamera cam = new OrthographicCamera(
				1f, (float)Gdx.graphics.getHeight()/Gdx.graphics.getWidth());

		// Published as the shared instance before any of the managers below are constructed.
		k = this;
		progress = new PlayerProgress();
		new RG();
		RG.r.scale = 2f;
		tm = new TransitionManager(this, cam);
		stm = new StyleTransitionManager();

		// Frames are drawn on demand rather than continuously, which is why the screenshot steps
		// request further renders.
		Gdx.graphics.setContinuousRendering(false);
		Gdx.input.setCatchBackKey(true);

		logo = new Logo();
		soundManager = new SoundManager();

		RG.r.startLoad();
		stateMachine = new StateMachine();

		tm.show(logo);

		// Stops render from calling initialize a second time.
		isInitialized = true;
	}

	@Override
	public void dispose () {
		assetManager.dispose();
		if (ad != null) ad.dispose();
	}

	@Override
	public void render () {
		if (!initialClear) {
			// Überspringe den ersten Frame, weil das Zeichenfenster beim
			// Desktop erst dann sichtbar wird
			Gdx.gl.glClearColor(1, 1, 1, 0);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			initialClear = true;
			return;
		}
		if (!isInitialized) {
			initialize();
		}
		// First screenshot frame: draws three small dots on the background colour, asks for
		// another frame and leaves the capture to the next render.
		if (screenshotRequested) {
			Gdx.gl.glClearColor(RG.s.pal.backgroundColor.r, RG.s.pal.backgroundColor.g, RG.s.pal.backgroundColor.b, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			RG.r.cbatch.begin(RG.r.screenCamera.combined);
			RG.r.cbatch.setColor(RG.s.pal.ui);
			RG.r.renderCircle(-0.1f, 0, 0.05f);
			RG.r.renderCircle(0f, 0, 0.05f);
			RG.r.renderCircle(0.1f, 0, 0.05f);
			RG.r.cbatch.end();
			RG.requestRender();
			screenshotRequested = false;
			return;
		}
		// Second screenshot frame: the capture runs before the regular frame work, which then
		// continues as usual.
		if (screenshotCall != null) {
			performScreenshot();
		}
		scheduler.process();
		frameCount++;

		// update is polled every frame until it reports that all assets are loaded; finishLoad and
		// stm.load then run exactly once.
		if (!finishedLoading && assetManager.update()) {
			RG.r.finishLoad();
			stm.load();

			finishedLoading = true;
		}

		// The main menu opens only after loading has finished and the logo has completed.
		if (finishedLoading && stateMachine.state == State.LOGO) {
			if (logo.isCompleted()) {
				stateMachine.switchToState(State.MAINMENU);
			}
		}

		RG.startFrame();
		tm.step();
		tm.interp();

		stm.render();

		if (screenRecorder != null) {
			screenRecorder.render();
		}
	}

	/**
	 * Renders the armed screenshot into an offscreen buffer sized from the copied camera, reads it
	 * into a Pixmap, flips its rows and forces it opaque, passes it to imageHandler and then
	 * disarms the request.
	 */
	private void performScreenshot() {
		// Initialize Framebuffer
		IntBuffer screenSize = BufferUtils.newIntBuffer(16);
		Gdx.gl20.glGetIntegerv(GL20.GL_MAX_TEXTURE_SIZE, screenSize);
		// The scale is the GPU's maximum texture size capped at 2048, so a 1 by 0.5625 viewport
		// produces a 2048x1152 buffer.
		int resFactor = Math.min(2048, screenSize.get());
		int w = (int) (screenshotCamera.viewportWidth * resFactor);
		int h = (int) (screenshotCamera.viewportHeight * resFactor);
		FrameBuffer fbo = new FrameBuffer( Format.RGBA8888, w, h, false);
		fbo.begin();
		Color bc = RG.s.pal.backgroundColor;
		Gdx.gl.glClearColor(bc.r, bc.g, bc.b, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		tm.renderBackground(screenshotCamera);
		screenshotCall.renderScreenshot(tm.getViewMatrix(screenshotCamera));

		// Pixmap rausholen, flippen und setzen
		Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(0, 0, w, h);
		ByteBuffer pixels = pixmap.getPixels();
		int numBytes = w * h * 4;
		byte[] lines = new byte[numBytes];
		int numBytesPerLine = w * 4;
		for (int i = 0; i < h; i++) {
			// Rows are copied in reverse, so output row i is read row h-1-i, turning OpenGL's
			// bottom-up row order into top-down order.
			pixels.position((h - i - 1) * numBytesPerLine);
			pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
		}
		// In RGBA8888 every fourth byte, starting at index 3, is alpha; setting each one to 255
		// makes the whole image opaque.
		for (int i = 3; i < numBytes; i += 4) {
			lines[i] = (byte) 255;
		}
		pixels.clear();
		pixels.put(lines);

		// The buffer is ended and freed only after its pixels have been read; the Pixmap outlives
		// it and goes to the handler.
		fbo.end();
		fbo.dispose();
		// The level number in the caption is shown 1-based.
		imageHandler.handleImage(pixmap, "I just finished level "
				+ (stateMachine.getCurrentLevel() + 1) + " of KEPLE. Want to try it? Get the game at beta.puzzle-game.example");
		screenshotCall = null;
		screenshotCamera = null;
	}

	/**
	 * Returns without arming anything when there is no image handler. The viewport, position, up
	 * vector and zoom are copied into a new camera, so later changes to the caller's camera do not
	 * affect the capture.
	 */
	public void highresScreenshot(OrthographicCamera camera, IRenderCall renderCall) {
		if (imageHandler == null) {
			return;
		}
		screenshotRequested = true;
		screenshotCall = renderCall;
		screenshotCamera = new OrthographicCamera(camera.viewportWidth, camera.viewportHeight);
		screenshotCamera.position.set(camera.position);
		screenshotCamera.up.set(camera.up);
		screenshotCamera.zoom = camera.zoom;
		screenshotCamera.update();
		RG.requestRender();
	}

	public void reportEvent(String event) {
		if (analytics != null) {
			analytics.submitEvent(event);
		}
	}

	public void reportException(Exception e) {
		if (analytics != null) {
			analytics.submitException(e);
		}
	}

	public void reportLevelEvent(Game g, String event) {
		if (analytics != null) {
			analytics.submitEvent(event,
					new P("index", stateMachine.getCurrentLevel()),
					new P("retryCount", g.getRetryCount()));
		}
	}

	/**
	 * Copies the caller's parameters first and then appends index and retryCount, so the array is
	 * two entries longer than p.
	 */
	public void reportLevelEvent(Game g, String event, P... p) {
		if (analytics != null) {
			P[] pn = new P[p.length+2];
			int i = 0;
			for (P pe: p) {
				pn[i++] = pe;
			}
			pn[i++] = new P("index", stateMachine.getCurrentLevel());
			pn[i++] = new P("retryCount", g.getRetryCount());
			analytics.submitEvent(event, pn);
		}
	}

	public void reportEvent(String event, P... p) {
		if (analytics != null) {
			analytics.submitEvent(event, p);
		}
	}
}

/*
 * Builds the animated logo from timed dots, lines and circles and shows it as a transitionable
 * screen that any touch can skip. The constructor loads the atlas into static sprites and a static
 * CircleRenderer that Dot, Line and Circle draw through. It then nests the letter parts into one
 * eased Sequence. Each frame, interpolate advances time by RG.deltaTime, and render runs two
 * passes over the sequence: arcs through the circle shader first, then dots and lines in the
 * sprite batch. completed becomes true when the sequence ends, on a touch, or through complete().
 */
package de.obterel.keple.logo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;

import de.obterel.keple.rendering.RG;
import de.obterel.keple.rendering.RG.RampMode;
import de.obterel.keple.rendering.transitions.Transitionable;

/*
 * "Keple" logo, animated from dots, lines and circles.
 * Positions and sizes of the elements are given in grid points.
 */
public class Logo implements InputProcessor, Disposable, Transitionable {

	private Sequence logo;
	private float time;
	/**
	 * These are static so the element classes can reach them; each Logo constructor replaces them,
	 * and dispose nulls the renderer.
	 */
	public static Sprite dot, line;
	public static CircleRenderer circleRenderer;
	
	// In grid points
	private final float LOGOWIDTH = 117.891f;
	// Logo width plus padding, in grid points
	public static float LOGOSCREENWIDTH;
	private final float PADDING = 40f;
	// Matrix
	private Matrix4 matrix;
	// Completed
	private boolean completed = false;

	public TextureAtlas atlas;

	// Width of a line in grid points. Also width of a dot/circle.
	public static final float LINEWIDTH = 2.9f;

	public Logo() {
		atlas = new TextureAtlas(Gdx.files.internal("logo.atlas"));
		dot = atlas.createSprite("dot-df");
		dot.setColor(RG.s.pal.ui);
		line = atlas.createSprite("line-df");
		line.setColor(RG.s.pal.ui);
		circleRenderer = new CircleRenderer(atlas.createSprite("circle-df"));
		circleRenderer.setColor(RG.s.pal.ui);
		
		// Definition of the logo elements
		
		Sequence logoSeq = new Sequence(RampMode.EASE_OUT, 1);
		Sequence p = new Sequence();
		// Points
		p.addItem(new Dot(0, 0), 0f);
		// Lines
		p.appendItem(new Line(0f, 0f, 19.631f));
		// Circles
		p.appendItem(new Circle(0, 8.171f, (float)Math.PI, (float)-Math.PI));
		logoSeq.addItem(p, 1f);
		
		// Two parts in one rotation. 
		Animatable aCircle = new Circle(16.956f, 8.171f, (float)-Math.PI, (float)(Math.PI));
		logoSeq.appendItemRelative(aCircle, 0.65f);

		Sequence a1 = new Sequence();
		a1.addItem(new Dot(33.912f, 8.113f), 0f);
		a1.appendItem(new Line(33.912f, 8.113f, 19.883f));
		logoSeq.appendItemRelative(a1, 0.5f);

		Animatable r = new Circle(33.945f, 8.171f, (float)Math.PI,
				1.0297443f);
		logoSeq.appendItemRelative(r, 0.80f);

		Animatable aCircle2 = new Circle(42.829f, 8.171f, 2.1118484f,
				8.395034f);
		// Starts exactly when the previous arc ends.
		logoSeq.appendItem(aCircle2);
	
		Sequence a2 = new Sequence();
		a2.addItem(new Dot(59.785f, 8.113f), 0.0f); 
		a2.appendItem(new Line(59.785f, 8.113f, 19.883f));
		logoSeq.appendItemRelative(a2, 0.5f);
		
		Sequence n = new Sequence();
		n.addItem(new Circle(59.782f, 8.171f, (float)Math.PI, 0f), 0f);
		n.appendItem(new Line(76.729f, 8.171f, 11.4f, true));
		logoSeq.appendItemRelative(n, 0.8f);
		
		Animatable oCircle = new Circle(76.729f, 8.171f, (float)-Math.PI, (float)(Math.PI));
		logoSeq.appendItemRelative(oCircle, 0.8f);

		Sequence i = new Sequence();
		i.addItem(new Dot(95.86f, 8.171f), 0f);
		i.appendItem(new Line(95.86f, 8.171f, 19.868f));
		logoSeq.appendItemRelative(i, 0.5f);
		
		logoSeq.appendItemRelative(new Dot(95.86f, 29.627f), 0.9f);
		
		Sequence d = new Sequence();
		d.addItem(new Dot(98.035f, 16.649f), 0f); 
		d.appendItem(new Circle(98.035f, 8.171f, (float)-Math.PI, (float)(Math.PI)));
		logoSeq.appendItemRelative(d, 0.5f);

		logoSeq.appendItemRelative(new Line(114.99f, 16.376f, 19.75f), 0.9f);
		
		float speed = 1f;
		// Wraps the whole logo in an ease-both ramp at speed 5, so it plays in a fifth of
		// logoSeq's length, in RG.deltaTime units.
		logo = new Sequence(RampMode.EASE_BOTH, speed*5);
		logo.addItem(logoSeq, 0f);
		time = 0;
		
		LOGOSCREENWIDTH = LOGOWIDTH+PADDING;
		// Scales grid points so the padded width of 157.891 becomes one unit, then shifts left by
		// half the logo width to centre it.
		matrix = new Matrix4().setToScaling(1/LOGOSCREENWIDTH, 1/LOGOSCREENWIDTH, 0f).translate(-LOGOWIDTH/2f,0f,0f);
	}

	@Override
	public void step() {
	}

	@Override
	public void interpolate() {
		time += RG.deltaTime;
	}

	@Override
	public float getSize(float angle) {
		return 0;
	}

	@Override
	public void getCamPos(Vector2 camPos) {
	}

	@Override
	public void beginTransition() {
		
	}

	@Override
	public void render(Matrix4 viewMatrix) {
		// Multiplies into the caller's matrix in place, then hands that same matrix to both
		// renderers.
		viewMatrix.mul(matrix);
		RG.r.batch.setProjectionMatrix(viewMatrix);
		circleRenderer.setMatrix(viewMatrix);

		for (int pass=0;pass<2;pass++) {
			// Pass 0 must use the circle shader and pass 1 the batch; the circle shader ends
			// before the batch begins.
			if (pass == 0) {
				circleRenderer.begin();
				RG.r.setDistanceShader(0.3f);
			} else if (pass == 1) {
				circleRenderer.end();
				RG.r.batch.begin();
				RG.r.setDistanceShader(0.3f);
			}
			logo.render(time, pass);
		}
		RG.r.batch.end();
		RG.r.batch.setProjectionMatrix(viewMatrix);
		RG.r.batch.setShader(null);
		// Once the sequence reports completion, completed stays true.
		if (logo.isCompleted())
			completed = true;
		// Requests another frame on every render so the animation keeps advancing.
		RG.requestRender();
	}
	
	public void complete() {
		completed = true;
	}
	
	public boolean isCompleted() {
		return completed;
	}

	@Override
	public void dispose() {
		circleRenderer.dispose();
		circleRenderer = null;
		atlas.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Any touch skips the logo and consumes the event.
		completed = true;
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}

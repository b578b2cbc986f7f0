/*
 * Keeps the game's shared rendering state and drawing helpers, with the instance reachable through
 * the static field r once the constructor has run. startFrame runs once per frame: it smooths the
 * raw frame delta, then turns it into whole simulation steps of STEPTIME and an interp fraction
 * that renderers use to blend between steps. Loading happens in two phases: startLoad queues the
 * atlas and sounds, and finishLoad may only run after the asset manager has finished, because it
 * fetches the sprites and font. Drawing goes through cbatch for distance-field sprites and text,
 * while beginSolid and endSolid wrap batch with the solid shader.
 */
package de.obterel.keple.rendering;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.WindowedMean;

import de.obterel.keple.Keple;
import de.obterel.keple.rendering.style.Style;

import java.util.Random;

@SuppressWarnings("javadoc")
public class RG
{
	public static enum RampMode {LINEAR, EASE_OUT, EASE_BOTH}

	public static float deltaTime, interp;
	public static float gamespeed = 1.0f;
	public static int steps;

	/**
	 * renderTime moves in fixed STEPTIME increments while realTime moves by the scaled delta;
	 * after startFrame, renderTime is never behind realTime.
	 */
	private static float renderTime = 0, realTime = 0; //Variables for measuring time between frames
	/**
	 * Averages the last 10 raw deltas so single slow frames do not jolt the simulation.
	 */
	private static WindowedMean mean = new WindowedMean(10);
	private static boolean renderRequestedLastFrame;

	public static final float STEPTIME = 8.0f / 960f; //Duration of one simulation step

	public static Random rand = new Random();
	public static RG r;
	public static Style s;
	public OrthographicCamera screenCamera;
	public TextureAtlas atlas;
	public SpriteBatch batch = new SpriteBatch();
	public CSpriteBatch cbatch = new CSpriteBatch();

	public ShaderProgram fontShader, solidShader;
	public static float CIRCLE_PADDING_SCALE = 1.2149155f;
	public static float circleSmoothingFactor = 0.00005f;

	public static final float UI_SMOOTHING_FACTOR = 0.0003f;
	public static final float FONT_SMOOTHING_FACTOR = 0.0002f;

	public TextureRegion circle, star, line;
	public CBitmapFont font;
	public GlyphLayout glyphLayout;
	private float fontScale;

	public static final float fontCenterY = 0.58384615f;

	public static final float[] fontHints = {
		0.0f, -0.0154f,
		0.0154f, -0.0154f,
		-0.0462f, -0.0154f,
		0.0f, 0.0154f,
		0.0f, 0.0154f
	};

	public float width = Gdx.graphics.getWidth();
	/**
	 * The world is one unit wide, so height holds the aspect ratio; for example, 480x800 pixels
	 * gives 800/480 = 1.667.
	 */
	public float height = (Gdx.graphics.getHeight()) / width;
	public float scale;
	public static float resolutionScale = 1;

	public RG()
	{
		// Pixel width relative to a 480 px reference, so 960 px gives 2; setDistanceShader divides
		// the smoothing spread by this value.
		resolutionScale = width / (480);

		ShaderProgram.pedantic = false;
		fontShader = loadShader("fontShader.glsl");
		solidShader = loadShader("solidShader.glsl");
		screenCamera = new OrthographicCamera(1, height);
		glyphLayout = new GlyphLayout();

		r = this;
		resume();
	}

	public static void resume()
	{
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public static boolean resetFps = false;
	public static void resetFps() {
		resetFps = true;
	}

	public static void resetInterpTime() {
		realTime = renderTime;
	}

	public static void startFrame() {
		float rawDelta = Gdx.graphics.getRawDeltaTime();
		// A delta only enters the mean if requestRender was called during the previous frame;
		// otherwise deltaTime is 0, so a long gap between requested frames does not advance the
		// simulation.
		if (!resetFps && renderRequestedLastFrame) {
			mean.addValue(rawDelta);
			deltaTime = mean.getMean();
		} else {
			deltaTime = 0;
			resetFps = false;
		}

		if (rawDelta > maxDelta)
			maxDelta = rawDelta;

		// When a screen recorder is present, its delta replaces the measured one.
		if (Keple.k.screenRecorder != null)
			deltaTime = Keple.k.screenRecorder.getDeltaTime();

		renderRequestedLastFrame = false;
		realTime += deltaTime * gamespeed;
		steps = 0;
		// Runs at most 10 steps per frame. For example, with deltaTime 0.02 and renderTime equal
		// to realTime beforehand, 3 steps of 0.00833 push renderTime 0.005 ahead of realTime.
		while (renderTime < realTime && steps < 10) {
			++steps;
			renderTime += STEPTIME;
		}

		// If 10 steps were not enough, the remaining lag is dropped rather than carried into the
		// next frame.
		if (renderTime < realTime) {
			renderTime = realTime;
		}

		// This is the fraction of the last step that real time has reached; in the example above
		// it is 1 - 0.005/0.00833 = 0.4.
		interp = 1 - (renderTime - realTime) / STEPTIME;
	}

	public static float shake(float shake, float size) {
		// The result is 0 at both shake 0 and shake 1, so the offset dies out as shake moves
		// toward either end.
		return (float) Math.sin((30 * (1 - shake) + 70 * shake) * (1 - shake)) * shake * size * 0.1f;
	}

	public static float bounce(float shake) {
		return Math.abs((float) Math.sin(20 * (1 - shake))) * shake * 0.03f;
	}

	public static float mix(float prev, float next, float inter)
	{
		return prev * (1 - inter) + next * inter;
	}

	public static float interp(float prev, float factor)
	{
		// Advances prev by factor per second of deltaTime and clamps the result to [0,1]; with
		// factor 2, a value goes from 0 to 1 in half a second.
		return Math.max(0, Math.min(1, prev + factor * deltaTime));
	}

	public static float interpEaseOutInverse(float value) {
		// Inverts interpEaseOut on [0,1]: 1-(1-v)^2 = y solves to v = 1-sqrt(1-y).
		return (1 - (float) Math.sqrt(1 - value));
	}

	public static float interpEaseOut(float value) {
		return (1 - (float) Math.pow(1 - value, 2));
	}

	public static float interpEaseIn(float value) {
		return (float) Math.pow(value, 2);
	}

	public static float interpEaseBoth(float value) {
		float v2 = value * value;
		float v3 = v2 * value;
		// Smoothstep: 3v²-2v³ maps 0, 0.5 and 1 to themselves and has zero slope at both ends.
		return v2 * 3f - v3 * 2f;
	}

	public static float ramp(RampMode rampMode, float value) {
		if (rampMode == RampMode.EASE_OUT)
			return interpEaseOut(value);
		if (rampMode == RampMode.EASE_BOTH)
			return interpEaseBoth(value);
		return value;
	}

	public static float rampInverse(RampMode rampMode, float value) {
		if (rampMode == RampMode.EASE_OUT)
			return interpEaseOutInverse(value);
		return value;
	}

	public static float clamp(float value) {
		if (value < 0)
			return 0;
		if (value > 1)
			return 1;
		return value;
	}

	public static void requestRender() {
		renderRequestedLastFrame = true;
		Gdx.graphics.requestRendering();
	}

	public void renderStar(float cx, float cy, float size, float anim) {
		// Over the animation the star turns by up to a tenth of pi; fanim fades the tip dots from
		// 1 to 0 as anim goes from 0.9 to 1.
		float aangle = -interpEaseOut(anim) * (float) Math.PI * 0.1f;
		float fanim = Math.min(1, (1f - anim) / 0.1f);
		// The rescaled anim reaches 1 at 0.95. The inner radius r1 only starts growing once anim
		// passes 0.45, so the rays shorten toward their outer ends.
		anim = Math.min(1, anim / 0.95f);
		float r1 = size * (0.5f + interpEaseOut(Math.max(0, anim - 0.45f) / (0.55f)));
		float r2 = size * (0.5f + interpEaseOut(anim));
		float rm = (r1 + r2) * 0.5f;
		float width = 0.02f;
		float height = r2 - r1;

		int segments = 9;

		for (int i = 0; i < segments; ++i) {
			float angle = (float) i / segments * 2 * (float) Math.PI + aangle;
			float x = cx + (float) Math.cos(angle) * rm - width * 0.5f;
			float y = cy + (float) Math.sin(angle) * rm - height * 0.5f;
			// The quad is offset by half its size so it is centered at radius rm, and it is turned
			// a quarter turn so its length runs outward.
			cbatch.draw(line, x, y, width, height, angle + (float) Math.PI * 0.5f, UI_SMOOTHING_FACTOR);

			float cwidth = width * 0.65f * fanim;
			x = cx + (float) Math.cos(angle) * r2 - cwidth * 0.5f;
			y = cy + (float) Math.sin(angle) * r2 - cwidth * 0.5f;
			cbatch.draw(circle, x, y, cwidth, cwidth, 0, UI_SMOOTHING_FACTOR);
		}
	}

	public void renderCircle(float x, float y, float size)
	{
		// The drawn quad is CIRCLE_PADDING_SCALE times the requested size and stays centered on
		// x,y.
		size *= CIRCLE_PADDING_SCALE;
		cbatch.draw(circle, x - size * 0.5f, y - size * 0.5f, size, size, circleSmoothingFactor);
	}

	public void drawText(String text, float x, float y, float size)
	{
		if (size == 0)
			return;

		font.getData().setScale(size / 65.f);

		glyphLayout.setText(font, text);
		// Centers the text horizontally on x and raises it by fontCenterY times size to center it
		// vertically around y.
		x -= glyphLayout.width * 0.5f;
		y += size * fontCenterY;

		font.draw(cbatch, glyphLayout, x, y);
	}

	public void drawText(int number, String text, float x, float y, float size)
	{
		// Applies a per-number horizontal nudge scaled by size, read from fontHints; numbers of 10
		// or more get no nudge.
		if (number < 10) {
			x += fontHints[number] * size;
		}
		drawText(text, x, y, size);
	}

	public void setDistanceShader(float spread) {
		float f = spread / resolutionScale;
		// Flushing first makes sprites that are already queued draw with the previous shader
		// before the shader changes.
		batch.flush();

		batch.setShader(fontShader);
		fontShader.setUniformf("u_smoothing", f);
	}

	public void startLoad()
	{
		Keple.k.assetManager.load("keple.atlas", TextureAtlas.class);
		Keple.k.soundManager.loadSoundSet(0);
	}

	public void finishLoad()
	{
		atlas = Keple.k.assetManager.get("keple.atlas", TextureAtlas.class);
		font = new CBitmapFont(
			Gdx.files.internal("spartan.fnt"),
			atlas.createSprite("spartan")
		);
		circle = atlas.createSprite("circle-df");
		star = atlas.createSprite("star-df");
		line = atlas.createSprite("polyline-df");
	}

	public void setBatchColor(Color c, float alpha) {
		batch.setColor(c.r, c.g, c.b, alpha);
	}

	public void beginSolid()
	{
		batch.setShader(solidShader);
		batch.begin();
	}

	public void endSolid()
	{
		batch.end();
		batch.setShader(null);
	}

	public float getScreenPosX(int pos) {
		return pos / width - 0.5f;
	}

	public float getScreenPosY(int pos) {
		return pos / width - height * 0.5f;
	}

	private static float maxDelta;
	private static int frameCnt;
	/**
	 * Vertex shader shared by both loadShader overloads; it passes color and texture coordinates
	 * through and multiplies alpha by 256/255.
	 */
	private static final String vertexShader =
		"attribute vec4 a_position;    \n" +
		"attribute vec4 a_color;\n" +
		"attribute vec2 a_texCoord0;\n" +
		"uniform mat4 u_projTrans;\n" +
		"varying vec4 v_color;" +
		"varying vec2 v_texCoords;" +
		"void main()                  \n" +
		"{                            \n" +
		"   v_color = a_color; \n" +
		"   v_color.a = v_color.a * (256.0/255.0);\n" +
		"   v_texCoords = a_texCoord0; \n" +
		"   gl_Position =  u_projTrans * a_position;  \n" +
		"}                            \n";

	public static ShaderProgram loadShader(String name) {
		return loadShader(name, vertexShader);
	}

	public static ShaderProgram loadShader(String name, String vertexShader) {
		FileHandle handle = Gdx.files.internal(name);
		String shaderProg = handle.readString();
		ShaderProgram result = new ShaderProgram(vertexShader, shaderProg);
		String log = result.getLog();
		// A failed compile is only logged under the file name, and the program is still returned
		// to the caller.
		if (!result.isCompiled()) {
			Gdx.app.error(name, log);
		}
		return result;
	}

}

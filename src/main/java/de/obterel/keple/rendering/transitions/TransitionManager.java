/*
 * Moves between screens by placing each new one at its own offset and rotation on a shared world
 * plane, then panning and turning the camera to it. show works out the new placement into
 * viewMatrix and keeps the old one in prevViewMatrix. interp advances the eased progress. render
 * mixes the camera from its start toward the new screen, then draws a seeded dot background, the
 * old screen while the move runs, and the new screen. Input is withheld during a move and handed
 * to the new screen when progress reaches 1.
 */
package de.obterel.keple.rendering.transitions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

import de.obterel.keple.Keple;
import de.obterel.keple.rendering.RG;

import java.util.Random;

public class TransitionManager {

  /**
   * RIGHT to DOWN name the side the next screen appears on, at value times a quarter turn. RANDOM
   * picks any side and allows a wider tilt. BACK restores the placement saved before the last
   * forward move.
   */
  public enum Direction {

    RIGHT(0),
    UP(1),
    LEFT(2),
    DOWN(3),
    RANDOM(4),
    BACK(5);

    private int value;

    Direction(int value) {
      this.value = value;
    }

    int getValue() {
      return value;
    }
  }

  /**
   * Largest tilt per move: plus or minus a quarter turn for RANDOM, and a quarter of that for the
   * other directions.
   */
  private static final float ANGLE_RAND = (float) Math.PI / 2.0f;
  private static final float INTERP_SPEED = 0.5f;
  /**
   * Spacing of the background dot grid, in world units.
   */
  private static float BACKGROUND_DISTANCE = 0.1f;
  private static float BACKGROUND_SIZE = 0.045f;
  private boolean inTransition;
  private Transitionable previous;
  private Transitionable current;
  private float angle;
  /**
   * Rotation of the current screen; angle is where a move's rotation starts.
   */
  private float targetAngle;
  /**
   * World translation of the current screen's origin, already shifted by its rotated camera
   * position.
   */
  private Vector2 offset;
  /**
   * Placement saved for Direction.BACK; only one level is kept.
   */
  private float lastAngle;
  private float lastOffsetX;
  private float lastOffsetY;
  private float interp;
  private Keple k;
  private float backgroundFade = 0; // 0 = no background
  private Matrix4 prevViewMatrix;
  private Matrix4 viewMatrix;
  private Matrix4 tempMatrix;
  private Random bgRand = new Random();
  private OrthographicCamera cam;
  private Vector2 prevCamPos;
  private Vector2 camPos;
  private InputMultiplexer inputMultiplexer;
  private Matrix4 screenMatrix;

  public TransitionManager(Keple k, OrthographicCamera camera) {
    this.k = k;
    cam = camera;
    // Snapshot of the camera matrix at construction.
    screenMatrix = new Matrix4(cam.combined);
    prevViewMatrix = new Matrix4();
    viewMatrix = new Matrix4();
    tempMatrix = new Matrix4();
    prevCamPos = new Vector2();
    camPos = new Vector2();
    offset = new Vector2();
    // With a recorder, the multiplexer keeps the recorder at index 0 and the active screen at
    // index 1.
    if (k.screenRecorder != null) {
      inputMultiplexer = new InputMultiplexer(k.screenRecorder);
    }
  }

  private void setInputProcessor(Transitionable next) {
    if (inputMultiplexer != null) {
      if (inputMultiplexer.size() > 1) {
        inputMultiplexer.removeProcessor(1);
      }
      inputMultiplexer.addProcessor(next);
      Gdx.input.setInputProcessor(inputMultiplexer);
    } else {
      Gdx.input.setInputProcessor(next);
    }
  }

  /**
   * No animation and no new placement; the screen is drawn with the existing viewMatrix.
   */
  public void showImmediately(Transitionable next) {
    current = next;
    setInputProcessor(next);
    RG.requestRender();
  }

  public void show(Transitionable next) {
    show(next, Direction.RANDOM);
  }

  public void show(Transitionable next, Direction direction) {

    // No screen gets input until interp ends the move.
    Gdx.input.setInputProcessor(null);
    inTransition = true;

    if (current != null) {
      previous = current;
      current.beginTransition();
      interp = 0;
      // The new rotation starts where the last move was heading.
      angle = targetAngle;
      prevViewMatrix.set(viewMatrix);
    } else {
      interp = 1;
    }
    if (direction == Direction.BACK) {
      offset.x = lastOffsetX;
      offset.y = lastOffsetY;
      targetAngle = lastAngle;
    } else {
      if (current != null) {
        // Saved for a later BACK; angle already equals the old target here.
        lastAngle = angle;
        lastOffsetX = offset.x;
        lastOffsetY = offset.y;
        offset.x = cam.position.x;
        offset.y = cam.position.y;
        prevViewMatrix.set(viewMatrix);
      } else {
        interp = 1;
      }

      // Next
      float randFactor = direction == Direction.RANDOM ?
              1 : 0.25f;
      // Example: with RANDOM and nextFloat 0.75 the tilt is -π/2 + 0.75·π = π/4; with UP it would
      // be π/16.
      targetAngle = angle + (-ANGLE_RAND + RG.rand.nextFloat() * ANGLE_RAND * 2) * randFactor;

      float offsetAngle;
      if (direction == Direction.RANDOM) {
        offsetAngle = RG.rand.nextFloat() * (float) Math.PI * 2;
      } else {
        offsetAngle = direction.getValue() * 0.5f * (float) Math.PI;
      }


      float offsetDist = 0;

      // The old screen's reach in that direction is the larger of its size and the screen box,
      // e.g. 0.5 to the right or height/2 upward.
      if (previous != null) {
        float minDist = boxDistance(offsetAngle, 0.5f, RG.r.height * 0.5f, 0, 0, 1, RG.r.height);
        offsetDist = Math.max(previous.getSize(offsetAngle), minDist);
      }

      // Adds the new screen's reach back toward the old one (angle plus π), plus a 0.1 gap, so the
      // two don't overlap.
      float minDist = boxDistance(targetAngle - angle + offsetAngle, 0.5f, RG.r.height * 0.5f, 0, 0, 1, RG.r.height);
      offsetDist += Math.max(minDist, next.getSize((float) Math.PI + (targetAngle - angle) + offsetAngle));
      offsetDist += 0.1f;
      offset.x += (float) Math.cos(-angle + offsetAngle) * offsetDist;
      offset.y += (float) Math.sin(-angle + offsetAngle) * offsetDist;

      // Subtracting the rotated camera position puts the new screen's camera, not its origin, on
      // the pushed point.
      camPos.x = camPos.y = 0;
      next.getCamPos(camPos);
      camPos.rotate(-targetAngle * MathUtils.radiansToDegrees);
      offset.x -= camPos.x;
      offset.y -= camPos.y;

    }
    // Maps the new screen to world space by rotating it by -targetAngle and then translating it by
    // offset.
    viewMatrix.setToTranslation(offset.x, offset.y, 0).rotate(0, 0, 1, -targetAngle * MathUtils.radiansToDegrees);

    prevCamPos.set(cam.position.x, cam.position.y);
    current = next;
    RG.requestRender();
  }

  public Matrix4 getScreenMatrix() {
    return screenMatrix;
  }

  /**
   * Returns cam.combined times matrix in one shared temp, which the next call overwrites.
   */
  private Matrix4 getMatrix(Matrix4 matrix, Camera cam) {
    tempMatrix.set(matrix);
    tempMatrix.mulLeft(cam.combined);
    return tempMatrix;
  }

  public Matrix4 getViewMatrix(Camera cam) {
    return getMatrix(viewMatrix, cam);
  }

  private void prepareCameraAndMatrix() {
    // The camera goes to the current screen's camPos placed in world space, mixed from prevCamPos.
    // Its up vector is the rotated y axis, which is (0, 1) at angle 0.
    float rinterp = RG.interpEaseBoth(interp);
    float radAngle = RG.mix(angle, targetAngle, rinterp);
    cam.position.x = camPos.x;
    cam.position.y = camPos.y;
    cam.position.rotate(-targetAngle * MathUtils.radiansToDegrees, 0, 0, 1);
    cam.up.x = (float) Math.sin(radAngle);
    cam.up.y = (float) Math.cos(radAngle);
    cam.position.x = RG.mix(prevCamPos.x, cam.position.x + offset.x, rinterp);
    cam.position.y = RG.mix(prevCamPos.y, cam.position.y + offset.y, rinterp);
    cam.update();
  }

  /**
   * Builds a new camera of width 1 at local point (cx, cy) of the current screen in its final
   * placement, ignoring any move in progress.
   */
  public OrthographicCamera getCamera(float cx, float cy, float height) {
    OrthographicCamera cam = new OrthographicCamera(1, height);
    cam.position.x = cx;
    cam.position.y = cy;
    cam.position.rotate(-targetAngle * MathUtils.radiansToDegrees, 0, 0, 1);
    cam.up.x = (float) Math.sin(targetAngle);
    cam.up.y = (float) Math.cos(targetAngle);
    cam.position.x += offset.x;
    cam.position.y += offset.y;
    cam.update();
    return cam;
  }

  public void step() {
    // During a move the old screen keeps simulating and the new one waits.
    Transitionable target = inTransition ? previous : current;
    if (target == null) {
      return;
    }
    for (int i = 0; i < RG.steps; i++) {
      target.step();
    }
  }

  public void interp() {
    interp = RG.interp(interp, INTERP_SPEED);
    backgroundFade = RG.interp(backgroundFade, 0.3f);
    // Progress of exactly 1 ends the move and hands input over.
    if (interp == 1 && inTransition) {
      inTransition = false;
      setInputProcessor(current);
    }
    Transitionable target = inTransition ? previous : current;
    if (target == null) {
      return;
    }
    target.interpolate();
    // Refreshed each frame so the camera follows the current screen.
    camPos.x = camPos.y = 0;
    current.getCamPos(camPos);
  }

  public void render() {

    Color bgColor = RG.s.pal.backgroundColor;
    float r = bgColor.r;
    float g = bgColor.g;
    float b = bgColor.b;
    // The first quarter of the fade blends the clear color from white to the palette background;
    // e.g. a fade of 0.125 uses easeOut(0.5).
    if (backgroundFade <= 0.25f) {
      float rFade = RG.interpEaseOut(backgroundFade * 4);
      r = RG.mix(1, r, rFade);
      g = RG.mix(1, g, rFade);
      b = RG.mix(1, b, rFade);
    }
    Gdx.gl.glClearColor(r, g, b, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    prepareCameraAndMatrix();
    renderBackground(cam);
    if (inTransition) { // Don't do this when not necessary
      if (previous != null) {
        previous.render(getMatrix(prevViewMatrix, cam));
      }
    }
    if (current != null) {
      current.render(getMatrix(viewMatrix, cam));
    }
    // Frames are requested only while something animates.
    if (inTransition || backgroundFade < 1) {
      RG.requestRender();
    }
  }

  public void renderBackground(OrthographicCamera cam) {
    if (RG.r.circle == null) {
      return;
    }
    RG.r.cbatch.begin(cam.combined);
    // 1.5 times the larger viewport side covers the view at any rotation. Snapping the start to
    // the grid (by truncating toward zero) keeps each dot at fixed cell indices as the camera
    // moves.
    float size = Math.max(cam.viewportWidth, cam.viewportHeight) * 1.5f * cam.zoom;
    int bcount = (int) (size / BACKGROUND_DISTANCE);
    float px = cam.position.x - size / 2;
    int pxi = (int) (px / BACKGROUND_DISTANCE);
    px = pxi * BACKGROUND_DISTANCE;
    float py = cam.position.y - size / 2;
    int pyi = (int) (py / BACKGROUND_DISTANCE);
    py = pyi * BACKGROUND_DISTANCE;

    Color itemColor = RG.s.pal.backgroundItemColor;
    // Once the fade is complete, one color serves every dot.
    if (backgroundFade == 1) {
      RG.r.cbatch.setColor(itemColor.r, itemColor.g, itemColor.b, itemColor.a);
    }
    for (int x = 0; x < bcount; x++) {
      for (int y = 0; y < bcount; y++) {
        // Seed per grid cell so each background item stays stable across frames
        long seed = ((long) (pxi + x) << 24) + pyi + y;
        bgRand.setSeed(seed);
        // The draw order fixes the values: after one discarded int come r and then the two jitter
        // offsets, and each cell repeats them on every frame.
        bgRand.nextInt();
        float alpha = 1;
        float r = bgRand.nextFloat();
        if (backgroundFade < 1) {
          // The fade spreads out from the lower-left cell, jittered by r. Example with bcount 30,
          // cell (20, 0) and r 0.5: fadePoint = 18.5 / 42 ≈ 0.44, so the dot is opaque from a fade
          // of about 0.565.
          float fadePoint = Math.max(0.0f, (float) (Math.sqrt(x * x + y * y) - r * 3.0f) / (1.4f * bcount));
          alpha = Math.min(1, Math.max(0, (backgroundFade - fadePoint) * 8));
          RG.r.cbatch.setColor(itemColor.r, itemColor.g, itemColor.b, alpha * itemColor.a);
        }
        float offsetX = -0.2f + bgRand.nextFloat() * 0.4f;
        float offsetY = -0.2f + bgRand.nextFloat() * 0.4f;
        RG.r.renderCircle((x + offsetX) * BACKGROUND_DISTANCE + px, (y + offsetY) * BACKGROUND_DISTANCE + py, BACKGROUND_SIZE);
      }
    }
    RG.r.cbatch.end();
  }

  /**
   * 0 restarts the fade-in from white; render keeps requesting frames while the fade is below 1.
   */
  public void setBackgroundFade(float fade) {
    backgroundFade = fade;

  }

  private BoundingBox tempBb = new BoundingBox();
  private Vector3 tempV1 = new Vector3();
  private Vector3 tempV2 = new Vector3();
  private Matrix4 rotTempMatrix = new Matrix4();

  /**
   * Gives how far the box reaches from p in direction angle, found by rotating the shifted box by
   * -angle and reading max x. For the screen box with p at its center, angle 0 gives 0.5 and π/2
   * gives height/2.
   */
  public float boxDistance(float angle, float px, float py, float x1, float y1, float x2, float y2) {

    tempV1.x = x1 - px;
    tempV1.y = y1 - py;
    tempV2.x = x2 - px;
    tempV2.y = y2 - py;
    tempBb.set(tempV1, tempV2);
    rotTempMatrix.setToRotationRad(0, 0, 1, -angle);
    tempBb.mul(rotTempMatrix);
    return tempBb.max.x;
  }

}

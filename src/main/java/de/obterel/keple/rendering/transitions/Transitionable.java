/*
 * Screen the transition manager moves between: it is stepped, interpolated, drawn with a given
 * transform, and reports its camera position and extent.
 */
package de.obterel.keple.rendering.transitions;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

public interface Transitionable extends InputProcessor {

  void render(Matrix4 transform);

  void getCamPos(Vector2 position);

  void step();

  void interpolate();

  void beginTransition();

  float getSize(float angle);
}

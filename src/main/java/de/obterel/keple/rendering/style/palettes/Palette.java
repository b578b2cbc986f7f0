/*
 * Holds the named colors a style draws with. Applying a palette to a Style copies these values
 * into that style's own palette, so the style keeps its Color objects and only their values
 * change.
 */
package de.obterel.keple.rendering.style.palettes;

import com.badlogic.gdx.graphics.Color;

import de.obterel.keple.rendering.style.Style;
import de.obterel.keple.rendering.style.StyleElement;

public class Palette implements StyleElement {

  public Color target;
  public Color bonusColor;
  public Color bonusFailed;
  public Color ui;
  public Color playerColor;
  public Color textColor;
  public Color backgroundColor;
  public Color backgroundItemColor;
  public Color[] attractorColors;

  /**
   * Every single-color field of both palettes must be non-null.
   */
  public void setValue(Palette other) {
    target.set(other.target);
    bonusColor.set(other.bonusColor);
    bonusFailed.set(other.bonusFailed);
    ui.set(other.ui);
    playerColor.set(other.playerColor);
    textColor.set(other.textColor);
    backgroundColor.set(other.backgroundColor);
    backgroundItemColor.set(other.backgroundItemColor);
    // The loop runs over this array's length, so other needs at least as many attractor colors.
    for (int i = 0; i < attractorColors.length; i++) {
      attractorColors[i] = other.attractorColors[i];
    }
  }

  @Override
  public void apply(Style style) {
    style.pal.setValue(this);
  }
}

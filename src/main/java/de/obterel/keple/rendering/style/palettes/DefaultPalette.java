/*
 * Fixed default color scheme: the constructor fills every Palette color slot with new Color
 * objects, mostly dark grey on white, with a yellow bonus color and four attractor colors.
 */
package de.obterel.keple.rendering.style.palettes;

import com.badlogic.gdx.graphics.Color;

public class DefaultPalette extends Palette {

  /**
   * One shared instance, built when the class loads.
   */
  public static final Palette instance = new DefaultPalette();

  public DefaultPalette() {
    target = new Color(0.2f, 0.2f, 0.2f, 1f);
    bonusColor = new Color(1, 0.9f, 0.2f, 1f);
    bonusFailed = new Color(1, 0.2f, 0.2f, 1f);
    ui = new Color(0.2f, 0.2f, 0.2f, 1);
    playerColor = new Color(0.2f, 0.2f, 0.2f, 1);
    textColor = new Color(1, 1, 1, 1);
    backgroundColor = new Color(1, 1, 1, 1);
    backgroundItemColor = new Color(0.9f, 0.9f, 0.9f, 1);
    attractorColors = new Color[] {
            new Color(1f, 0.7176470588235294f, 0.9176470588235294f, 1),
            new Color(0.7607843137254902f, 0.43137254901960786f, 0.9568627450980393f, 1),
            new Color(0.52444446f, 1.0755555555555556f, 0.8577777777777778f, 1),
            new Color(0.4888889f, 0.95555556f, 1.0844444f, 1),
    };
  }
}

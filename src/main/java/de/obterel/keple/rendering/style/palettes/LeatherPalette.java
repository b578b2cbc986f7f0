/*
 * Leather-toned color scheme built from six-digit hex strings: tan player, target and UI colors on
 * a light brown background, with four teal attractor colors.
 */
package de.obterel.keple.rendering.style.palettes;

import com.badlogic.gdx.graphics.Color;

public class LeatherPalette extends Palette {

  /**
   * One shared instance, built when the class loads.
   */
  public static final Palette instance = new LeatherPalette();

  public LeatherPalette() {
    bonusColor = Color.valueOf("b9314f");
    bonusFailed = Color.valueOf("330d15");
    target = Color.valueOf("bb7e5d");
    ui = Color.valueOf("bb7e5d");
    playerColor = Color.valueOf("bb7e5d");
    textColor = Color.valueOf("f7ede8");
    backgroundColor = Color.valueOf("f7cda0");
    backgroundItemColor = Color.valueOf("dbb68f");
    attractorColors = new Color[] {
            Color.valueOf("0ca4a5"), Color.valueOf("06908f"),
            Color.valueOf("0892a5"), Color.valueOf("08605f")
    };
  }
}

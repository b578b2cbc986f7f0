/*
 * Velvet color scheme given as float RGBA components: a deep blue-violet background, crimson
 * target and UI colors, lilac player and bonus colors, and four red-to-purple attractor colors.
 */
package de.obterel.keple.rendering.style.palettes;

import com.badlogic.gdx.graphics.Color;

public class VelvetPalette extends Palette {

  /**
   * One shared instance, built when the class loads.
   */
  public static final Palette instance = new VelvetPalette();

  public VelvetPalette() {
    target = new Color(0.6745098f, 0.20784314f, 0.37254903f, 1.0f);
    bonusColor = new Color(0.5764706f, 0.54901963f, 0.9019608f, 1.0f);
    bonusFailed = new Color(1, 0.2f, 0.2f, 1f);
    ui = new Color(0.7372549f, 0.0f, 0.29411766f, 1.0f);
    playerColor = new Color(0.5764706f, 0.54901963f, 0.9019608f, 1.0f);
    // Dark text, unlike the white text of the default palette.
    textColor = new Color(0.1f, 0.1f, 0.1f, 1);
    backgroundColor = new Color(0.1882353f, 0.0f, 0.46666667f, 1.0f);
    backgroundItemColor = new Color(0.16470589f, 0.17254902f, 0.46666667f, 1.0f);
    attractorColors = new Color[] {
            new Color(0.7372549f, 0.0f, 0.29411766f, 1.0f),
            new Color(0.8901961f, 0.0f, 0.29411766f, 1.0f),
            new Color(0.83555555f, 0.0f, 0.5511111f, 1.0f),
            new Color(0.74666667f, 0.0f, 0.83555555f, 1.0f),
    };
  }
}

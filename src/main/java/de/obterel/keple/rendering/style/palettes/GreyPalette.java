/*
 * Grey color scheme set from six-digit hex strings, which libGDX reads as RGB with full alpha: a
 * mid-grey background, light player and target colors, and four attractor colors.
 */
package de.obterel.keple.rendering.style.palettes;

import com.badlogic.gdx.graphics.Color;

public class GreyPalette extends Palette {

  public static final Palette instance = new GreyPalette();

  public GreyPalette() {
    bonusColor = Color.valueOf("fe4a49");
    bonusFailed = Color.valueOf("000000");
    target = Color.valueOf("f4f3f2");
    ui = Color.valueOf("aaaaaa");
    playerColor = Color.valueOf("f4f3f2");
    textColor = Color.valueOf("000000");
    backgroundColor = Color.valueOf("5a5a5a");
    backgroundItemColor = Color.valueOf("565656");
    attractorColors = new Color[] {
            Color.valueOf("51bbfe"), Color.valueOf("8ff7a7"),
            Color.valueOf("f7fe72"), Color.valueOf("d6a2ad")
    };
  }
}

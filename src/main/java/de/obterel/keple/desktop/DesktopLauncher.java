/*
 * Launches the game on desktop through LWJGL in a 714 by 1000 window, passing in the desktop
 * screen recorder and image handler.
 */
package de.obterel.keple.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import de.obterel.keple.Keple;

public class DesktopLauncher {
    public static void main(String[] arg) {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.width = 714;
        config.height = 1000;
        new LwjglApplication(new Keple(new ScreenRecorder(), new ImageHandler()), config);
    }
}

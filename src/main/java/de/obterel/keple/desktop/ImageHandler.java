/*
 * Waits two seconds, shows a modal dialog naming the target, then writes the pixmap as keple.png
 * in the user's home folder. Each call overwrites the previous file and disposes the pixmap.
 */
package de.obterel.keple.desktop;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import de.obterel.keple.IImageHandler;

import java.io.File;

import javax.swing.JOptionPane;

public class ImageHandler implements IImageHandler{
	@Override
	public void handleImage(Pixmap pixmap, String description) {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
		String filename = new File(System.getProperty("user.home"), "keple.png").getPath();
		FileHandle fh = new FileHandle(filename);
		JOptionPane.showMessageDialog(null, "Screenshot saved to "+filename);
		PixmapIO.writePNG(fh, pixmap);
		pixmap.dispose();
	}
}

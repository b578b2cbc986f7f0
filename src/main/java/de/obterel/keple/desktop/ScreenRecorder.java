/*
 * Writes frame-buffer captures as PNG files under a RECORDINGS folder in the working directory,
 * driven by key presses. F1 sets a flag that the next render call turns into one numbered
 * screenshot. F12 toggles recording, which creates a fresh numbered subfolder and saves one frame
 * per render call. While recording, getDeltaTime returns a fixed step instead of RG.deltaTime, so
 * the game advances by the same time per saved frame however slow the capture is.
 */
package de.obterel.keple.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;

import de.obterel.keple.IScreenRecorder;
import de.obterel.keple.rendering.RG;

import java.io.File;
import java.nio.ByteBuffer;

public class ScreenRecorder implements IScreenRecorder {
    int currentFrame;
    boolean isRecording = false;
    boolean takeScreenshot = false;
    /**
     * 0.02 s per frame, so a recording plays back at 50 frames per second.
     */
    float deltaTime = 1f / 50f;
    File workingDir, recordingDir;
    
    public ScreenRecorder() {
        // mkdir creates only this last folder level.
        workingDir = new File(System.getProperty("user.dir") + "/RECORDINGS");
        if(!workingDir.exists()) {
            workingDir.mkdir();
        }
    }
    
    private void startRecording() {
        RG.resetInterpTime();
        isRecording = true;
        currentFrame = 0;
        int i = 0;
        
        // Picks the lowest unused three-digit folder name; with 000 and 001 present it creates
        // 002, and past 999 names simply grow longer.
        while(true) {
            String filename = Integer.toString(i);
            while (filename.length() < 3) {
                filename = "0" + filename;
            }
            
            recordingDir = new File(workingDir.getAbsolutePath() + "/" +  filename);
            if(recordingDir.exists()) {
                i++;
                continue;
            }
            recordingDir.mkdir();
            return;
        }
    }
    
    private void recordFrame() {
        // Frame files are padded to four digits, e.g. frame 7 becomes 0007.png.
        String filename = Integer.toString(currentFrame);
        while(filename.length() < 4) {
            filename = "0" + filename;
        }
        
        saveScreenshot(new File(recordingDir.getAbsolutePath() + "/" + filename + ".png"));
        currentFrame++;
    }
    
    private void takeScreenshot() {
        File screenshotName;
        int i = 0;
        // Searches for the lowest unused ###.png name in the working folder, the same way
        // startRecording picks folders.
        while(true) {
            String filename = Integer.toString(i);
            while(filename.length() < 3) {
                filename = "0" + filename;
            }
            
            screenshotName = new File(workingDir.getAbsolutePath() +  "/" + filename + ".png");
            
            if(screenshotName.exists()) {
                i++;
                continue;
            }
            break;
        }
        saveScreenshot(screenshotName);
        // The flag is cleared after saving, so each F1 press yields one screenshot.
        takeScreenshot = false;
    }
    
    public static void saveScreenshot(File file) {
    	// Any failure is caught and ignored, so no file appears and nothing is reported.
    	try {
    		FileHandle fh = new FileHandle(file);
    		Pixmap pixmap = getScreenshot(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    		PixmapIO.writePNG(fh, pixmap);
    		pixmap.dispose();
    	} catch(Exception e) {
    		
    	}
    }
    
    /**
     * Frame-buffer rows come back bottom row first, so they are reversed into top-down order; four
     * bytes per pixel are assumed.
     */
    private static Pixmap getScreenshot(int x, int y, int w, int h) {
        Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(x, y, w, h);
        ByteBuffer pixels = pixmap.getPixels();
        int numBytes = w * h * 4;
        byte[] lines = new byte[numBytes];
        int numBytesPerLine = w * 4;
        // flip the image vertically
        for (int i = 0; i < h; i++) {
            // Output row i reads source row h-i-1, e.g. with h 1000, row 0 takes row 999.
            pixels.position((h - i - 1) * numBytesPerLine);
            pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
        }
        // force full alpha
        for (int i = 3; i < lines.length; i += 4) {
            lines[i] = (byte) 0xff;
        }
        // clear resets the buffer position to 0 so put overwrites the pixels from the start.
        pixels.clear();
        pixels.put(lines);

        return pixmap;
    }

    @Override
    public float getDeltaTime() {
        if(isRecording) {
            return deltaTime;
        }
        return RG.deltaTime;
    }

    @Override
    public void render() {
        // Recording takes precedence: an F1 press during recording stays pending and is saved only
        // after recording stops.
        if(isRecording) {
            recordFrame();
        }
        else if(takeScreenshot) {
            takeScreenshot();
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        if(keycode == Keys.F1) {
            takeScreenshot = true;
            return true;
        }
        if(keycode == Keys.F12) {
            if(isRecording) {
                isRecording = false;
            }
            else {
                startRecording();
            }
            return true;
        }
        // Unhandled keys return false so other input processors still receive them.
        return false;
    }

    /**
     * The remaining input events are not used and always pass through.
     */
    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

}

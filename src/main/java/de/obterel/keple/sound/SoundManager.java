/*
 * Loads one numbered set of sound files through libGDX and describes the synthesized tones behind
 * them. loadSoundSet releases the previous set before loading the new one, and getSound reads from
 * whichever set is loaded. The static helpers build file names and definitions from the same set
 * and sound counts.
 */
package de.obterel.keple.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.List;

public class SoundManager
{
  private Sound[] soundSet;

  private int currentSoundSet;
  public void loadSoundSet(int soundSetIndex)
  {
    // Asking again for the set already loaded does nothing, which avoids disposing and reloading
    // the same files.
    if (soundSet != null && currentSoundSet == soundSetIndex)
      return;

    if (soundSet != null)
    {
      // The old sounds are disposed before their array is dropped, so their native audio resources
      // are released.
      for (Sound s : soundSet)
        if (s != null)
          s.dispose();
      soundSet = null;
    }

    currentSoundSet = soundSetIndex;
    soundSet = new Sound[NUM_SOUNDS];
    for (int i = 0;i <  NUM_SOUNDS;i++)
    {
      String soundName = getSoundName(soundSetIndex, i);
      FileHandle fileHandle = Gdx.files.internal("sound/" + soundName);
      try
      {
        soundSet[i] = Gdx.audio.newSound(fileHandle);
      }
      catch (Exception e)
      {
        // A file that fails to load is logged and leaves a null slot, so getSound can return null
        // for that index.
        Gdx.app.log("SoundManager", "Error loading sound: " + e);
      }
    }
  }

  public Sound getSound(int index)
  {
    // Before the first load this returns null; an index outside 0 to NUM_SOUNDS − 1 throws once a
    // set is loaded.
    if (soundSet != null)
      return soundSet[index];
    else
      return null;
  }

  private static int NUM_SOUNDSETS = 1;
  private static int NUM_SOUNDS = 5;

  public static String getSoundName(int soundSet, int soundNum)
  {
    // Indices past the counts give null; for example, set 0 and sound 1 give "SND0-1.ogg".
    if (soundSet >= NUM_SOUNDSETS || soundNum >= NUM_SOUNDS)
      return null;
    return "SND" + soundSet + "-" + soundNum + ".ogg";
  }

  public static SoundDefinition getSoundDefinition(int soundSet, int soundNum)
  {
    SoundDefinition sd = null;

    // Only sounds 0 and 1 have definitions, so every other sound number yields null.
    if (soundNum == 0)
    {
      sd = new SoundDefinition(getSoundName(soundSet, soundNum), new SoundDefinition.Frequency("a", .25f),
          new SoundDefinition.Frequency("c", .125f), new SoundDefinition.Frequency("a4", .125f));
    }
    else if (soundNum == 1)
    {
      sd = new SoundDefinition(getSoundName(soundSet, soundNum), new SoundDefinition.Frequency("c", .25f),
          new SoundDefinition.Frequency("e", .125f), new SoundDefinition.Frequency("e2", .125f));
    }
    return sd;
  }

  public static List<SoundDefinition> allSoundDefinitions()
  {
    List<SoundDefinition> result = new ArrayList<SoundDefinition>();
    for (int sndSet = 0; sndSet < NUM_SOUNDSETS; sndSet++)
    {
      for (int i = 0; i < NUM_SOUNDS; i++)
      {
        SoundDefinition sd = getSoundDefinition(sndSet, i);
        // Null definitions are skipped, so the list holds one entry for each defined sound of each
        // set.
        if (sd != null)
          result.add(sd);
      }
    }
    return  result;
  }
}

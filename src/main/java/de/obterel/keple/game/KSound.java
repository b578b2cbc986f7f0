/*
 * Drives a looping sound from a volume: rising above zero starts the loop, falling to zero stops
 * it, and otherwise pan and volume are updated. soundId -1 means not playing.
 */
package de.obterel.keple.game;

import com.badlogic.gdx.audio.Sound;

public class KSound {
	Sound sound;
	long soundId = -1;
	
	public KSound(Sound sound) {
		this.sound = sound;
	}

	public void setVolumeAndPan(float volume, float pan) {
		if(volume > 0 && soundId < 0) {
			soundId = sound.loop(0);
			sound.setPan(soundId, pan, volume);
		}
		else
		if(volume <= 0 && soundId >= 0) {
			// stop without an id stops every instance of this Sound.
			sound.stop();
			soundId = -1;
		}
		else  {
			sound.setPan(soundId, pan, volume);
		}
		
	}
}

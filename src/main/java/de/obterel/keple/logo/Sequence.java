/*
 * Schedules child animations on one timeline and is itself Animatable, so sequences nest. Each
 * item is stored with its start time and a length copied when it is added, so a child sequence
 * must be complete before it is added. render scales time by speed and gives each started item its
 * own local time, optionally eased.
 */
package de.obterel.keple.logo;

import de.obterel.keple.rendering.RG;
import de.obterel.keple.rendering.RG.RampMode;

import java.util.ArrayList;
import java.util.List;

public class Sequence implements Animatable {
	
	private class SequenceItem {
		
		public float startTime;
		public float length;
		public Animatable item;
	}
	
	private List<SequenceItem> sequence = new ArrayList<SequenceItem>();
	private float length = 0;
	private float speed = 1f;
	private RampMode rampMode = RampMode.LINEAR;
	private boolean isCompleted = false;
	
	public Sequence(RampMode rMode, float speed) {
		rampMode = rMode;
		this.speed = speed;
	}
	
	public Sequence() {
	}

	/*
	 * Add an item to the sequence at the specified start time.
	 * Returns the item's start time.
	 */
	public float addItem(Animatable item, float startTime) {
		SequenceItem newItem = new SequenceItem();
		newItem.startTime = startTime;
		newItem.length = item.getLength();
		newItem.item = item;
		// The overall length is the latest end among all items, not the end of the last one added.
		float newLength = startTime+newItem.length;
		if (newLength > length) {
			length = newLength;
		}
		sequence.add(newItem);
		return startTime;
	}
	
	/*
	 * Auto-place an item at the end of the sequence.
	 * Optionally, specify a delay (>0) to wait before adding the item.
	 */
	public float appendItem(Animatable item, float delayTime) {
		float startTime = 0f;
		if (!sequence.isEmpty()) {
			SequenceItem lastItem = sequence.get(sequence.size()-1);
			// Appends after the last-added item: an item at 1 with length 2, plus a delay of 0.5,
			// gives a start of 3.5.
			startTime = lastItem.startTime+lastItem.length;
		}
		return addItem(item, startTime+=delayTime);
	}
	
	/*
	 * Like appendItem, but uses the current ramp mode to calculate the delay.
	 */
	public float appendItemRelative(Animatable item, float delayTime) {
		delayTime = RG.rampInverse(rampMode, delayTime);
		float startTime = 0f;
		// On an empty sequence the delay has no effect and the item starts at 0.
		if (!sequence.isEmpty()) {
			SequenceItem lastItem = sequence.get(sequence.size()-1);
			startTime = lastItem.startTime+lastItem.length*delayTime;
		}
		return(addItem(item, startTime));
	}
	
	public float appendItem(Animatable item) {
		return(appendItem(item, 0f));
	}
	
	@Override
	public float getLength() {
		return length;
	}

	@Override
	public void render(float time, int renderPass) {
		time*=speed;
		for (SequenceItem item : sequence) {
			if (time >= item.startTime) {
				float itemTime = time - item.startTime;
				if (rampMode != RampMode.LINEAR) {
					// Eased time still runs from 0 to the item's length over the same span; linear
					// time is left unclamped past the end.
					float interp = RG.ramp(rampMode, RG.clamp((time - item.startTime)/item.length));
					itemTime = item.length*interp;
				}
				item.item.render(itemTime, renderPass);
			}
		}
		// This flag is never reset once set.
		if (time >= length) {
			isCompleted = true;
		}
	}

	public boolean isCompleted() {
		return isCompleted;
	}
	
}

/*
 * Holds a named sound as a set of frequency and amplitude pairs, which can be given as raw hertz
 * or as a tone letter with an optional octave digit.
 */
package de.obterel.keple.sound;

public class SoundDefinition
{
  public String name;
  public Frequency[] frequencies;

  public SoundDefinition(String name, Frequency... frequencies)
  {
    this.name = name;
    this.frequencies = frequencies;
  }

  public static class Frequency
  {
    private static String tones = "aAhcCdDefFgG";
    public float amp, freq;

    public Frequency(float freq, float amp)
    {
      this.freq = freq;
      this.amp = amp;
    }

    public Frequency(String tone, float amp)
    {
      // The tone's position in the tones string is its semitone offset above a, and an unknown
      // letter falls back to offset 0; only the first character is looked up.
      int index = tones.indexOf(tone.charAt(0));
      int multiplier = 0;
      if (tone.length() > 1)
        multiplier = Integer.parseInt(tone.substring(1)) - 3; // A is always octave 3

      freq = 220;
      if (index < 0)
        index = 0;
      // For example, "a4" gives offset 0 and multiplier 1, so 220 × 2 × 1.001 = 440.44 Hz, and
      // "e2" gives offset 7 and multiplier −1, so about 164.8 Hz before the 1.001 factor.
      freq *= Math.pow(2, index / 12.0f + multiplier);
      freq *= 1.001f;
      this.amp = amp;
    }
  }
}

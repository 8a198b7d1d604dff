/*
 * Captures what an audio output device supports: the encodings it reports and the highest channel
 * count among its channel counts.
 */
package audio;

import android.content.Context;
import android.media.AudioDeviceInfo;

import common.AudioAttrs;

public final class Capabilities {
   public final int[] encodings;
   public final int maxChannelCount;

   private Capabilities(int[] encodings, int maxChannelCount) {
      this.encodings = encodings;
      this.maxChannelCount = maxChannelCount;
   }

   /**
    * The encodings of device and the largest channel count it supports.
    */
   public static Capabilities from(Context context, AudioAttrs attributes, AudioDeviceInfo device) {
      // Starts at 0, so a device that reports no channel counts yields a maximum of 0.
      int channels = 0;
      for (int count : device.getChannelCounts()) {
         channels = Math.max(channels, count);
      }
      // The context and attributes are accepted but never read here; only the device supplies
      // data.
      return new Capabilities(device.getEncodings(), channels);
   }
}

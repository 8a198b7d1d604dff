// Stand-in for outside code that adds a stats update into the player's counters.
package com.google.android.gms.internal.firebase_auth_api;

import engine.StatsUpdate;
import engine.UpdateCounters;

public final class FrameCounters {
   public static void add(UpdateCounters counters, StatsUpdate stats) {
      synchronized(counters) {
         counters.renderedFrames += stats.renderedFrames;
         counters.droppedFrames += stats.droppedFrames;
      }
   }
}

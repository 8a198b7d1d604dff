/*
 * Player state holder that tracks the current playback snapshot together with analytics,
 * listeners, frame counters, and masking values used while the timeline is empty.
 */
package engine;

import analytics.AnalyticsHub;

import common.PeriodInfo;

import java.util.ArrayList;
import java.util.List;

public class PlayerCore {
   public final AnalyticsHub analytics = new AnalyticsHub();
   public final ListenerSet listeners = new ListenerSet();
   public final UpdateCounters counters = new UpdateCounters();
   /**
    * Scratch object reused by currentWindowIndex so a lookup allocates nothing; every call
    * overwrites its contents.
    */
   public final PeriodInfo period = new PeriodInfo();
   public final List<HolderSnapshot> holderSnapshots = new ArrayList<>();
   public Object videoOutput;
   public PlaybackSnapshot playbackInfo;
   public int pendingAcks;
   public boolean pendingDiscontinuity;
   public int discontinuityReason;
   /**
    * -1 means unset, and currentWindowIndex then reports window 0.
    */
   public int maskingWindowIndex = -1;
   public long maskingPositionMs;

   /**
    * The window of the current period, or the masking window (0 when unset) while the timeline is
    * empty.
    */
   public int currentWindowIndex() {
      // Requires playbackInfo to be set. For example, with an empty timeline and
      // maskingWindowIndex 3, the result is 3.
      if (playbackInfo.timeline.isEmpty()) {
         return maskingWindowIndex == -1 ? 0 : maskingWindowIndex;
      }
      return playbackInfo.timeline.getPeriodByUid(playbackInfo.periodId.periodUid, period).windowIndex;
   }

   public void applyPlaybackInfo(PlaybackSnapshot playbackInfo, int timelineChangeReason, boolean positionDiscontinuity,
         int discontinuityReason, long discontinuityWindowStartUs, int oldWindowIndex) {
      this.playbackInfo = playbackInfo;
   }
}

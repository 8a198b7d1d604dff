/*
 * Immutable view of playback at one moment: the timeline, the current period, and two positions in
 * microseconds.
 */
package engine;

import common.MediaTimeline;

import source.PeriodKey;

public final class PlaybackSnapshot {
   public final MediaTimeline timeline;
   /**
    * PlayerCore.currentWindowIndex reads this period's uid to find its window, so it must be
    * non-null whenever the timeline has periods.
    */
   public final PeriodKey periodId;
   public final long discontinuityStartUs;
   public final long positionUs;

   public PlaybackSnapshot(MediaTimeline timeline, PeriodKey periodId, long discontinuityStartUs, long positionUs) {
      this.timeline = timeline;
      this.periodId = periodId;
      this.discontinuityStartUs = discontinuityStartUs;
      this.positionUs = positionUs;
   }
}

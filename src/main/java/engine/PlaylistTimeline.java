/*
 * Merges the child timelines' periods in order into one map. A uid repeated in a later child keeps
 * its earlier place but takes the later position.
 */
package engine;

import common.MediaTimeline;

public final class PlaylistTimeline extends MediaTimeline {
   public final MediaTimeline[] childTimelines;

   public PlaylistTimeline(MediaTimeline... childTimelines) {
      this.childTimelines = childTimelines;
      for (MediaTimeline child : childTimelines) {
         periods.putAll(child.periods);
      }
   }
}

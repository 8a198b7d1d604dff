/*
 * Thin static forwarders that pass each kind of android.media.metrics event to the PlaybackSession
 * held by a reporter. Each method takes the reporter as its first argument and calls the matching
 * report method on that reporter's session. A null reporter or a null session therefore fails with
 * NullPointerException before anything is reported.
 */
package analytics;

import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackSession;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

public final class MetricsReporter {
   /**
    * Set once at construction, so every report made through this reporter goes to this one
    * session.
    */
   public final PlaybackSession session;

   public MetricsReporter(PlaybackSession session) {
      this.session = session;
   }

   public static void reportTrackChange(MetricsReporter reporter, TrackChangeEvent event) {
      reporter.session.reportTrackChangeEvent(event);
   }

   public static void reportNetwork(MetricsReporter reporter, NetworkEvent event) {
      reporter.session.reportNetworkEvent(event);
   }

   public static void reportPlaybackError(MetricsReporter reporter, PlaybackErrorEvent event) {
      reporter.session.reportPlaybackErrorEvent(event);
   }

   public static void reportPlaybackMetrics(MetricsReporter reporter, PlaybackMetrics event) {
      reporter.session.reportPlaybackMetrics(event);
   }

   public static void reportPlaybackState(MetricsReporter reporter, PlaybackStateEvent event) {
      reporter.session.reportPlaybackStateEvent(event);
   }
}

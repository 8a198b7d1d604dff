/*
 * Stamps analytics events with the elapsed-realtime clock and a period, then hands each event to
 * every registered listener in list order.
 */
package analytics;

import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import source.PeriodKey;

public final class AnalyticsHub {
   public final QueueTracker queueTracker = new QueueTracker();
   public final List<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();

   public EventTime currentEventTime() {
      // The playing period is stored untyped, so anything other than a PeriodKey or null fails
      // this cast with ClassCastException.
      return eventTimeFor((PeriodKey)queueTracker.playingPeriod);
   }

   public EventTime eventTimeFor(PeriodKey periodId) {
      return new EventTime(SystemClock.elapsedRealtime(), periodId);
   }

   public void sendEvent(EventTime eventTime, int eventId, Object event) {
      // The copy-on-write list lets listeners be added or removed during a dispatch, but that pass
      // still sees the list as it was when the loop began.
      for (AnalyticsListener listener : listeners) {
         listener.onEvent(eventTime, eventId, event);
      }
   }
}

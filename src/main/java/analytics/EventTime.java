/*
 * Immutable pair of an elapsed-realtime millisecond stamp and the period an analytics event
 * belongs to, which may be null.
 */
package analytics;

import source.PeriodKey;

public final class EventTime {
   public final long realtimeMs;
   public final PeriodKey periodId;

   public EventTime(long realtimeMs, PeriodKey periodId) {
      this.realtimeMs = realtimeMs;
      this.periodId = periodId;
   }
}

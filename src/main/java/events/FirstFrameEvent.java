/*
 * Immutable record of a first rendered frame: its analytics event time, the output it went to, and
 * the render time in milliseconds.
 */
package events;

import analytics.EventTime;

public final class FirstFrameEvent {
   public final EventTime eventTime;
   public final Object output;
   public final long renderTimeMs;

   public FirstFrameEvent(EventTime eventTime, Object output, long renderTimeMs) {
      this.eventTime = eventTime;
      this.output = output;
      this.renderTimeMs = renderTimeMs;
   }
}

/*
 * Passes each payload straight to the consumer given at construction, on the caller's thread and
 * without buffering.
 */
package events;

import dispatch.EventPayload;

import java.util.function.Consumer;

public final class EventRelay {
   private final Consumer<EventPayload> sink;

   public EventRelay(Consumer<EventPayload> sink) {
      this.sink = sink;
   }

   public void deliver(EventPayload payload) {
      sink.accept(payload);
   }
}

/*
 * Delivers each event id and event to every registered consumer in list order. The copy-on-write
 * list tolerates changes made during a delivery.
 */
package engine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import player.ListenerEvent;

public final class ListenerSet {
   public final List<BiConsumer<Integer, ListenerEvent>> listeners = new CopyOnWriteArrayList<>();

   public void sendEvent(int eventId, ListenerEvent event) {
      for (BiConsumer<Integer, ListenerEvent> listener : listeners) {
         listener.accept(eventId, event);
      }
   }
}

/*
 * Wraps a single PlayerListenerBridge, fixed at construction, and adds no behavior of its own.
 */
package app.analytics;

import engine.PlayerListenerBridge;

public final class EventForwarder {
   public final PlayerListenerBridge listener;

   public EventForwarder(PlayerListenerBridge listener) {
      this.listener = listener;
   }
}

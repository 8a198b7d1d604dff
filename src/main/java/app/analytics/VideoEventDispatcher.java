/*
 * Wraps a single PlayerListenerBridge, fixed at construction, and adds no behavior of its own.
 */
package app.analytics;

import engine.PlayerListenerBridge;

public final class VideoEventDispatcher {
   public final PlayerListenerBridge listener;

   public VideoEventDispatcher(PlayerListenerBridge listener) {
      this.listener = listener;
   }
}

/*
 * Links listener callbacks to one PlayerCore, fixed at construction.
 */
package engine;

public final class PlayerListenerBridge {
   public final PlayerCore player;

   public PlayerListenerBridge(PlayerCore player) {
      this.player = player;
   }
}

/*
 * Stores the latest integer online state, which updateState overwrites.
 */
package remote;

public final class OnlineTracker {
   public int state;

   public void updateState(int state) {
      this.state = state;
   }
}

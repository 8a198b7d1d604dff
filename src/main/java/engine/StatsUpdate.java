/*
 * Immutable pair of rendered and dropped frame counts reported together in one update.
 */
package engine;

public final class StatsUpdate {
   public final int renderedFrames;
   public final int droppedFrames;

   public StatsUpdate(int renderedFrames, int droppedFrames) {
      this.renderedFrames = renderedFrames;
      this.droppedFrames = droppedFrames;
   }
}

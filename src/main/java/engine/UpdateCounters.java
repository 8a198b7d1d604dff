/*
 * Mutable running counts of rendered and dropped frames, both starting at zero.
 */
package engine;

public final class UpdateCounters {
   public int renderedFrames;
   public int droppedFrames;
}

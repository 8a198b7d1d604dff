/*
 * Immutable batch of playback changes: a count of acknowledged operations, whether a discontinuity
 * happened and its reason code, and untyped extra info.
 */
package engine;

public final class PlaybackUpdate {
   public final int operationAcks;
   public final boolean hasDiscontinuity;
   public final int reason;
   public final Object info;

   public PlaybackUpdate(int operationAcks, boolean hasDiscontinuity, int reason, Object info) {
      this.operationAcks = operationAcks;
      this.hasDiscontinuity = hasDiscontinuity;
      this.reason = reason;
      this.info = info;
   }
}

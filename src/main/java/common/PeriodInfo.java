/*
 * Mutable output holder that MediaTimeline.getPeriodByUid fills in and returns, so callers can
 * reuse one instance.
 */
package common;

public final class PeriodInfo {
   public int windowIndex;
   public long positionInWindowUs;
}

/*
 * Holds the playing and reading periods as untyped references; AnalyticsHub casts playingPeriod to
 * PeriodKey.
 */
package analytics;

public final class QueueTracker {
   public Object playingPeriod;
   public Object readingPeriod;
}

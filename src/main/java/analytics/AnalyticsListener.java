/*
 * Callback interface through which AnalyticsHub delivers each stamped event with its numeric id.
 */
package analytics;

public interface AnalyticsListener {
   void onEvent(EventTime eventTime, int eventId, Object event);
}

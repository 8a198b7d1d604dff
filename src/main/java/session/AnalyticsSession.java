/*
 * Holds the FirebaseAnalytics instance that a session uses.
 */
package session;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsSession {
   public final FirebaseAnalytics analytics;

   public AnalyticsSession(FirebaseAnalytics analytics) {
      this.analytics = analytics;
   }
}

// Stand-in for Firebase Analytics' entry object: it only holds the measurement client.
package com.google.firebase.analytics;

import com.google.android.gms.internal.measurement.MeasurementClient;

public final class FirebaseAnalytics {
   public final MeasurementClient client;

   public FirebaseAnalytics(MeasurementClient client) {
      this.client = client;
   }
}

// Stand-in for Google Play services' measurement client: runs operations on itself.
package com.google.android.gms.internal.measurement;

public final class MeasurementClient {
   public volatile long sessionTimeoutMs = 1800000L;

   public void execute(Runnable operation) {
      operation.run();
   }
}

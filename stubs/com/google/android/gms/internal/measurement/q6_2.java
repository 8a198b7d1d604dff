// Stand-in for Google Play services' measurement operation that sets the session timeout.
package com.google.android.gms.internal.measurement;

public final class q6_2 implements Runnable {
   private final MeasurementClient client;
   private final long timeoutMs;

   public q6_2(MeasurementClient client, long timeoutMs) {
      this.client = client;
      this.timeoutMs = timeoutMs;
   }

   @Override
   public void run() {
      client.sessionTimeoutMs = timeoutMs;
   }
}

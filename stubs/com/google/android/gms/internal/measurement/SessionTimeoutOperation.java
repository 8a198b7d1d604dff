// Stand-in for Google Play services' measurement operation that sets the session timeout.
package com.google.android.gms.internal.measurement;

public final class SessionTimeoutOperation implements Runnable {
   private final MeasurementClient client;
   private final long timeoutMs;

   public SessionTimeoutOperation(MeasurementClient client, long timeoutMs) {
      this.client = client;
      this.timeoutMs = timeoutMs;
   }

   @Override
   public void run() {
      client.sessionTimeoutMs = timeoutMs;
   }
}

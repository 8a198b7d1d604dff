// Stand-in for the Flutter Firebase Messaging plugin's background service: it keeps each message's extras.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public final class FlutterFirebaseMessagingBackgroundService {
   public static final FlutterFirebaseMessagingBackgroundService flutterBackgroundExecutor =
         new FlutterFirebaseMessagingBackgroundService();
   public final List<Bundle> messages = new CopyOnWriteArrayList<>();

   /**
    * Counts down at once; the real executor waits for Dart's reply.
    */
   public void executeDartCallbackInBackgroundIsolate(Intent intent, CountDownLatch latch) {
      messages.add(intent.getExtras());
      latch.countDown();
   }
}

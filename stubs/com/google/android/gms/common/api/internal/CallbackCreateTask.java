// Stand-in for Google Play services' task that creates a late lifecycle callback.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import app.protocol.ProtocolState;

public final class CallbackCreateTask implements Runnable {
   private final ProtocolState state;
   private final LifecycleCallback callback;
   private final String tag;

   public CallbackCreateTask(ProtocolState state, LifecycleCallback callback, String tag, int kind) {
      this.state = state;
      this.callback = callback;
      this.tag = tag;
   }

   @Override
   public void run() {
      if (state.count > 0) {
         Bundle saved = (Bundle)state.extra;
         callback.onCreate(saved == null ? null : saved.getBundle(tag));
      }
   }
}

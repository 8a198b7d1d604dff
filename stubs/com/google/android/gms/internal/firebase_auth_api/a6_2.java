// Stand-in for Google Play services' Handler subclass.
package com.google.android.gms.internal.firebase_auth_api;

import android.os.Handler;
import android.os.Looper;

public final class a6_2 extends Handler {
   public a6_2(Looper looper, int kind) {
      super(looper);
   }
}

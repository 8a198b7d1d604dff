package android.support.v4.media.session;

import android.util.Log;

/**
 * The log switch and logger: d is 1 while debug logging is on and 2 while it is off; a line of
 * level 1 (debug) or 2 (warning) is written when its level is at least d.
 */
public final class a_2 {
   public static volatile int d = 2;

   public static int d() {
      return d;
   }

   public static boolean G() {
      return d == 1;
   }

   public static void s(int level, String tag, String format, Object... args) {
      if (level >= d) {
         Log.println(level == 1 ? Log.DEBUG : Log.WARN, tag, String.format(format, args));
      }
   }
}

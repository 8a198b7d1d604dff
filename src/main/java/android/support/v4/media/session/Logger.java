package android.support.v4.media.session;

import android.util.Log;

/**
 * The log switch and logger: logLevel is 1 while debug logging is on and 2 while it is off; a line
 * of level 1 (debug) or 2 (warning) is written when its level is at least logLevel.
 */
public final class Logger {
   public static volatile int logLevel = 2;

   public static int logLevel() {
      return logLevel;
   }

   public static boolean isDebugEnabled() {
      return logLevel == 1;
   }

   public static void log(int level, String tag, String format, Object... args) {
      if (level >= logLevel) {
         Log.println(level == 1 ? Log.DEBUG : Log.WARN, tag, String.format(format, args));
      }
   }
}

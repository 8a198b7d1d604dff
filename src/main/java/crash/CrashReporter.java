/*
 * Wraps one CrashController, fixed at construction, and adds no behavior of its own.
 */
package crash;

import crashreport.CrashController;

public final class CrashReporter {
   public final CrashController controller;

   public CrashReporter(CrashController controller) {
      this.controller = controller;
   }
}

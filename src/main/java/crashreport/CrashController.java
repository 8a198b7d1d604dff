/*
 * Groups an exception handler, assigned later, with a log manager and reporting state created
 * together with the controller.
 */
package crashreport;

import crashlog.LogManager;

public final class CrashController {
   public ExceptionHandler exceptionHandler;
   public final LogManager logManager = new LogManager();
   public final ReportingState reporting = new ReportingState();
}

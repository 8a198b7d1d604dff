/*
 * Holds the current log as an untyped, mutable reference that is null until set.
 */
package crashlog;

public final class LogManager {
   public Object currentLog;
}

/*
 * Carries one atomic flag, false at start, that records whether an exception is being handled.
 */
package crashreport;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ExceptionHandler {
   public final AtomicBoolean handlingException = new AtomicBoolean();
}

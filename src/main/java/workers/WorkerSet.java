/*
 * Owns one single-thread executor, so tasks submitted to background run one at a time in
 * submission order.
 */
package workers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkerSet {
   public final ExecutorService background = Executors.newSingleThreadExecutor();
}

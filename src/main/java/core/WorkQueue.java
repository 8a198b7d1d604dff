package core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work one item at a time on its own thread.
 */
public final class WorkQueue {
   private final ExecutorService executor = Executors.newSingleThreadExecutor();

   public Task<Void> enqueue(Runnable work) {
      return Tasks.call(executor, () -> {
         work.run();
         return null;
      });
   }
}

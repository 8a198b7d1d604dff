/*
 * Process-wide sparse map of pending entries keyed by int, held statically.
 */
package messaging;

import android.util.SparseArray;

public final class BackgroundTasks {
   public static final SparseArray<Object> pending = new SparseArray<>();
}

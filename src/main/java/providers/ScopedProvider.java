/*
 * Calls its delegate once, on first get, and caches the result; later calls return the cached
 * value without locking and without calling the delegate again.
 */
package providers;

import delegates.DelegateProvider;

import provision.InstanceProvider;

public final class ScopedProvider implements InstanceProvider {
   /**
    * Marks the not-yet-computed state, which allows a null result from the delegate to be cached
    * as well.
    */
   public static final Object SENTINEL = new Object();
   /**
    * Must be set before the first get; it is dropped once a value has been cached.
    */
   public volatile DelegateProvider delegate;
   public volatile Object value = SENTINEL;

   @Override
   public final Object get() {
      // The lock-free read is the fast path after the first call, and the volatile value makes the
      // cached result visible to other threads.
      Object current = this.value;
      if (current == SENTINEL) {
         Object result;
         synchronized(this) {
            result = this.value;
            if (result == SENTINEL) {
               result = this.delegate.get();
               // A reentrant call on the same thread may already have stored a value during
               // delegate.get; if that value differs from this result, the call fails.
               Object previous = this.value;
               if (previous != SENTINEL && previous != result) {
                  throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                        + previous + " & " + result + ". This is likely due to a circular dependency.");
               }

               this.value = result;
               this.delegate = null;
            }
         }

         return result;
      } else {
         return current;
      }
   }
}

/*
 * Records which FirestoreApp a cached Firestore instance was created for.
 */
package dispatch;

public final class CachedInstance {
   public final FirestoreApp app;

   public CachedInstance(FirestoreApp app) {
      this.app = app;
   }
}

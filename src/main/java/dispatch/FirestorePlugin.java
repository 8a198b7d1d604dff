/*
 * Keeps one Firestore instance per app object in a static cache shared by all plugins, plus a map
 * of listeners for each plugin that clearListeners empties.
 */
package dispatch;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

public final class FirestorePlugin {
   public static final HashMap<FirebaseFirestore, CachedInstance> instanceCache = new HashMap<>();
   public final HashMap<String, Object> listeners = new HashMap<>();

   /**
    * The cached instance of app, or a new one that is cached for it.
    */
   public static FirebaseFirestore firestoreFor(FirestoreApp app) {
      // Locking the shared cache makes the lookup and the insert one step, so concurrent calls for
      // the same app end up with one instance.
      synchronized(instanceCache) {
         for (Map.Entry<FirebaseFirestore, CachedInstance> entry : instanceCache.entrySet()) {
            // Compared by reference, so two FirestoreApp objects with equal names get separate
            // instances.
            if (entry.getValue().app == app) {
               return entry.getKey();
            }
         }
         FirebaseFirestore firestore = new FirebaseFirestore();
         instanceCache.put(firestore, new CachedInstance(app));
         return firestore;
      }
   }

   public void clearListeners() {
      listeners.clear();
   }
}

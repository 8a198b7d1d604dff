// Stand-in for outside code that persists a changed user id through the bundle's store.
package androidx.lifecycle;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicMarkableReference;

import metadata.MetadataStore;

import shared.DataBundle;

public final class UserIdWriter implements Runnable {
   private final DataBundle bundle;

   public UserIdWriter(DataBundle bundle, int kind) {
      this.bundle = bundle;
   }

   @Override
   public void run() {
      AtomicMarkableReference<String> userId = (AtomicMarkableReference<String>)bundle.userId;
      String id;
      synchronized(userId) {
         if (!userId.isMarked()) {
            return;
         }
         id = userId.getReference();
         userId.set(id, false);
      }
      ((MetadataStore)bundle.target).write(bundle.name + ".user", Collections.singletonList(id));
   }
}

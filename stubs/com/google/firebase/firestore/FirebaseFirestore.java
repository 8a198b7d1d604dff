// Stand-in for Cloud Firestore's entry object: terminates its client or enables its network.
package com.google.firebase.firestore;

import bindings.ClientHolder;

import com.google.android.gms.tasks.Task;

import core.ClientCore;
import core.ClientTask;

public final class FirebaseFirestore {
   public final ClientHolder clientProvider = new ClientHolder();

   private ClientCore client() {
      synchronized(clientProvider) {
         clientProvider.ensureConfigured();
         return (ClientCore)clientProvider.client;
      }
   }

   /**
    * Queues only the client's terminate; real Firestore also unregisters the instance.
    */
   public Task<Void> terminate() {
      ClientCore client = client();
      return client.queue.enqueue(client::terminate);
   }

   public Task<Void> enableNetwork() {
      ClientCore client = client();
      client.ensureActive();
      return client.queue.enqueue(new ClientTask(client, 3));
   }
}

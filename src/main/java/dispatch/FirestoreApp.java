/*
 * Names an app; FirestorePlugin matches apps by object identity, not by this name.
 */
package dispatch;

public final class FirestoreApp {
   public final String name;

   public FirestoreApp(String name) {
      this.name = name;
   }
}

/*
 * Supplies one object on demand through get, with an untyped result.
 */
package delegates;

public interface DelegateProvider {
   Object get();
}

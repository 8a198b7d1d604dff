/*
 * Returns an object on each get call; whether it is shared depends on the implementation.
 */
package provision;

public interface InstanceProvider {
   Object get();
}

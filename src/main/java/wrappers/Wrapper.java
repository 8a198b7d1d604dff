/*
 * Immutable holder for one untyped inner object.
 */
package wrappers;

public final class Wrapper {
   public final Object inner;

   public Wrapper(Object inner) {
      this.inner = inner;
   }
}

/*
 * Holds one fixed value, possibly null, that both supply and get return unchanged on every call.
 */
package providers;

import deferred.DeferredValue;

import provision.InstanceProvider;

import supply.ValueSupplier;

public final class ConstantProvider implements InstanceProvider, DeferredValue, ValueSupplier {
   public final Object value;

   public ConstantProvider(Object value) {
      this.value = value;
   }

   @Override
   public Object supply() {
      return this.value;
   }

   @Override
   public Object get() {
      return this.value;
   }
}

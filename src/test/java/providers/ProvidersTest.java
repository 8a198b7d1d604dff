/*
 * Checks small helpers from their callers' side: ConstantProvider returns its fixed value,
 * ScopedProvider caches its delegate's result and rejects a conflicting reentrant one,
 * DispatchRunnable passes its payload to a consumer whatever its kind, and several enums carry the
 * expected int codes.
 */
package providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import dispatch.CacheSource;
import dispatch.IndexOperation;
import dispatch.OperationType;
import dispatch.StatusCode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import payloads.Payload;

import tasks.DispatchRunnable;

public class ProvidersTest {
   @Test
   public void constantProviderGivesItsValue() {
      Object value = new Object();
      assertSame(value, new ConstantProvider(value).get());
      assertSame(value, new ConstantProvider(value).supply());
      assertNull(new ConstantProvider(null).get());
   }

   @Test
   public void scopedProviderAsksDelegateOnce() {
      ScopedProvider provider = new ScopedProvider();
      // An array holds the count because the lambda can only capture effectively final locals.
      int[] calls = {0};
      Object value = new Object();
      provider.delegate = () -> {
         calls[0]++;
         return value;
      };
      assertSame(value, provider.get());
      assertSame(value, provider.get());
      assertEquals(1, calls[0]);
   }

   @Test
   public void scopedProviderRejectsDifferentReentrantResult() {
      ScopedProvider provider = new ScopedProvider();
      // The delegate swaps in Object::new and calls get() reentrantly, so the inner call caches
      // one object and the outer returns another, which must throw.
      provider.delegate = () -> {
         provider.delegate = Object::new;
         provider.get();
         return new Object();
      };
      assertThrows(IllegalStateException.class, provider::get);
   }

   @Test
   public void dispatchRunnableHandsPayloadForEveryKind() {
      Payload payload = new Payload() {};
      List<Payload> handled = new ArrayList<>();
      // Kinds 0 and 5 must both reach the consumer.
      new DispatchRunnable(handled::add, payload, 0).run();
      new DispatchRunnable(handled::add, payload, 5).run();
      assertEquals(List.of(payload, payload), handled);
   }

   @Test
   public void enumCodes() {
      assertEquals(1, StatusCode.FAILURE.code);
      assertEquals(3, OperationType.DELETE_TYPE.code);
      assertEquals(1, CacheSource.CACHE.code);
      assertEquals(2, IndexOperation.DELETE_ALL_INDEXES.code);
   }
}

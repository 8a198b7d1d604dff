package supply;

/**
 * Single-method interface that produces an untyped value on demand.
 */
public interface ValueSupplier {
   Object supply();
}

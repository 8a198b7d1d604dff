package transfer;

/**
 * Empty final class with no state or behavior of its own.
 */
public final class TransferSession {
}

package support;

/**
 * Immutable holder for a single int mode value.
 */
public final class ModeOption {
   public final int mode;

   public ModeOption(int mode) {
      this.mode = mode;
   }
}

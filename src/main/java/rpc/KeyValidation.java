package rpc;

import java.util.BitSet;

public final class KeyValidation {
   /**
    * The characters a header key name may hold: lower-case letters, digits, '-', '_' and '.'.
    */
   public static final BitSet validChars = new BitSet(128);

   static {
      validChars.set('a', 'z' + 1);
      validChars.set('0', '9' + 1);
      validChars.set('-');
      validChars.set('_');
      validChars.set('.');
   }
}

/*
 * Header key whose name is lower-cased in the root locale and then rejected if any character falls
 * outside KeyValidation.validChars.
 */
package rpc;

import java.util.Locale;

public final class HeaderKey {
   public final String name;
   public final Marshaller marshaller;

   public HeaderKey(String name, Marshaller marshaller) {
      this.name = name.toLowerCase(Locale.ROOT);
      this.marshaller = marshaller;
      for (char c : this.name.toCharArray()) {
         // BitSet.get returns false for indexes past the bits set, so any non-ASCII character is
         // rejected; "X-Id" becomes "x-id" and passes.
         if (!KeyValidation.validChars.get(c)) {
            throw new IllegalArgumentException("Invalid character '" + c + "' in key name '" + name + "'");
         }
      }
   }
}

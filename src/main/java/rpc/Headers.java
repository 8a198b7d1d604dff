/*
 * Holds headers as alternating name and value strings and looks values up by key, parsing each
 * match through the key's marshaller.
 */
package rpc;

import java.nio.charset.StandardCharsets;

public final class Headers {
   public static final Marshaller asciiMarshaller = value -> value;
   public final int size;
   private final String[] namesAndValues;

   public Headers(String... namesAndValues) {
      this.namesAndValues = namesAndValues;
      // Halving drops a trailing name that has no value.
      this.size = namesAndValues.length / 2;
   }

   public byte[] nameAt(int index) {
      return namesAndValues[index * 2].getBytes(StandardCharsets.US_ASCII);
   }

   /**
    * The last value under key's name, parsed by its marshaller, or null.
    */
   public Object get(HeaderKey key) {
      // Scanning from the end returns the last match. For example, names a, A, b with key a yield
      // the value paired with A, since the comparison ignores case.
      for (int i = size - 1; i >= 0; i--) {
         if (namesAndValues[i * 2].equalsIgnoreCase(key.name)) {
            return key.marshaller.parse(namesAndValues[i * 2 + 1]);
         }
      }
      return null;
   }
}

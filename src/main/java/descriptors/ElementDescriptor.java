/*
 * Pairs a descriptor kind with element names looked up by index; an index out of range throws
 * ArrayIndexOutOfBoundsException.
 */
package descriptors;

public final class ElementDescriptor {
   public final DescriptorKind kind;
   private final String[] names;

   public ElementDescriptor(DescriptorKind kind, String... names) {
      this.kind = kind;
      this.names = names;
   }

   public String elementName(int index) {
      return names[index];
   }
}

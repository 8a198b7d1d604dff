/*
 * The two descriptor kinds, class and list, carried by ElementDescriptor.
 */
package descriptors;

public enum DescriptorKind {
   CLASS,
   LIST
}

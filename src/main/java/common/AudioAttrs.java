/*
 * Empty class with no fields; its instances carry only their type.
 */
package common;

public final class AudioAttrs {
}

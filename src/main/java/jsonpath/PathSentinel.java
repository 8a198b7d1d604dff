/*
 * Single-constant enum whose MARKER value is its only instance.
 */
package jsonpath;

public enum PathSentinel {
   MARKER
}

/*
 * Empty interface that declares no callbacks and serves only as a type.
 */
package audio;

public interface AudioListener {
}

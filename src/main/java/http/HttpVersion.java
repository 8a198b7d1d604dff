/*
 * The two HTTP versions, 1.0 and 1.1, as constants.
 */
package http;

public enum HttpVersion {
   HTTP_1_0,
   HTTP_1_1
}

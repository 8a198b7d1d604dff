/*
 * Parses one header string value into an object; Headers.asciiMarshaller returns the string
 * unchanged.
 */
package rpc;

public interface Marshaller {
   Object parse(String value);
}

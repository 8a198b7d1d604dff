/*
 * Immutable set of lower-case header names that are allowed.
 */
package remote;

import java.util.Set;

public final class HeaderPolicy {
   public static final Set<String> allowedHeaders = Set.of("date", "server", "x-request-id");
}

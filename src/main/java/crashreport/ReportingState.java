/*
 * Owns a DataBundle for user metadata, created together with the state.
 */
package crashreport;

import shared.DataBundle;

public final class ReportingState {
   public final DataBundle userMetadata = new DataBundle();
}

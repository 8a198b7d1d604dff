/*
 * Finds where to seek in an input for a target timestamp and can clear its buffered state.
 */
package extractor;

public interface TimestampSearcher {
   SearchResult findSeekPosition(SeekInput input, long targetTimestamp);

   void resetBuffer();
}

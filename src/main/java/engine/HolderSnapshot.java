/*
 * Mutable holder of one media timeline reference, null until set.
 */
package engine;

import common.MediaTimeline;

public final class HolderSnapshot {
   public MediaTimeline timeline;
}

package feature.benchmarker.performance;

import java.io.Serializable;

import jcolumn.sort.SortKey;

/**
 * The settings of one performance tile, saved with its layout: the sort key, how often the table
 * redraws and whether it streams.
 */
public class PerformanceSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Redraws a second of a tile that was never set. */
    public static final int DEFAULT_FRAME_RATE = 4;

    private transient SortKey sortKey;
    private int frameRate = DEFAULT_FRAME_RATE;
    private boolean streaming = true;

    /** The tile's sort key; the fallback when the tile has none of its own. */
    public SortKey getSortKey(SortKey fallback) {
        return sortKey != null ? sortKey : fallback;
    }

    public void setSortKey(SortKey sortKey) {
        this.sortKey = sortKey;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }
}

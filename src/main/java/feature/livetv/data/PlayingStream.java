package feature.livetv.data;

import feature.livetv.StreamUrl;

/**
 * A stream being played: its address and when its playlist was last refreshed.
 */
public class PlayingStream {

    private final StreamUrl source;

    /** Time in milliseconds of the last successful playlist load; 0 before the first. */
    private volatile long lastUpdate;

    public PlayingStream(StreamUrl source) {
        this.source = source;
    }

    public String getUrl() {
        return source.getUrl();
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public String toString() {
        return String.valueOf(source);
    }
}

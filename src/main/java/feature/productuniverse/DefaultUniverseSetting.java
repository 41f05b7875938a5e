package feature.productuniverse;

import java.io.Serializable;

/**
 * The user's setting of the server's product universe: whether the universe limits the products
 * offered, the groups last received with the user's enabled choices, when they were received and
 * the server's sync marker at that time.
 */
public class DefaultUniverseSetting implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean productUniverseEnabled = true;
    private DefaultUniverseMap universeMap = new DefaultUniverseMap();
    private long lastUpdateTime;
    private String syncMarker;

    /** Whether the product universe limits the products offered. */
    public synchronized boolean isProductUniverseEnabled() {
        return productUniverseEnabled;
    }

    public synchronized void setProductUniverseEnabled(boolean enabled) {
        this.productUniverseEnabled = enabled;
    }

    /** The product groups by key; never null. */
    public synchronized DefaultUniverseMap getUniverseMap() {
        return universeMap;
    }

    public synchronized void setUniverseMap(DefaultUniverseMap map) {
        this.universeMap = map != null ? map : new DefaultUniverseMap();
    }

    /** When the groups were last received, in milliseconds since the epoch; 0 when never. */
    public synchronized long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public synchronized void setLastUpdateTime(long time) {
        this.lastUpdateTime = time;
    }

    /** The server's sync marker when the groups were received; null when none. */
    public synchronized String getSyncMarker() {
        return syncMarker;
    }

    public synchronized void setSyncMarker(String marker) {
        this.syncMarker = marker;
    }

    /**
     * Puts the universe in force again, its default for a new session. The stored groups, with the
     * user's choices, their time and marker are kept, so the caller can tell whether they are out
     * of date.
     */
    public synchronized void reset() {
        this.productUniverseEnabled = true;
    }
}

package feature.storage;

/**
 * The areas of the server-side user storage that the client keeps definitions in.
 */
public enum StorageNamespace {
    /** Saved scanner definitions. */
    SCANDEF("scandef"),
    /** Watchlists. */
    WATCHLIST("watchlist");

    private final String key;

    StorageNamespace(String key) {
        this.key = key;
    }

    /** The name of the area in storage requests. */
    public String getKey() {
        return key;
    }

    /** The namespace with the key; null for an unknown one. */
    public static StorageNamespace forKey(String key) {
        for (StorageNamespace ns : values()) {
            if (ns.key.equals(key)) {
                return ns;
            }
        }
        return null;
    }
}

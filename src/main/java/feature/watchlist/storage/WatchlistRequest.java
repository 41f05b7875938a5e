package feature.watchlist.storage;

/**
 * A watchlist to keep in the server's user storage: its id, its name and the stored fields (see
 * {@link WatchlistEntry}).
 */
public class WatchlistRequest {

    private final long id;
    private final String name;

    public WatchlistRequest(String name, long id) {
        this.name = name;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The stored fields, encoded for a storage request. */
    public String getBody() {
        return WatchlistEntry.encodeKey(name, id);
    }
}

package feature.bot;

/**
 * Where a key sits in a received reply: the path of keys and array indexes from the root, e.g.
 * "/query_result/commands/0/intent".
 */
final class LocationKey {
    private final String path;

    LocationKey(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LocationKey && path.equals(((LocationKey) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}

package advisor;

import java.util.Arrays;

/**
 * Cache key of a request to the server about the advisor's allocations: the user and up to three
 * further parts (account, group, master account, group or profile name), any of which may be null.
 */
final class RequestKey {
    private final String[] parts;

    RequestKey(String user, String first) {
        this.parts = new String[] {user, first};
    }

    RequestKey(String user, String first, String second) {
        this.parts = new String[] {user, first, second};
    }

    RequestKey(String user, String first, String second, String third) {
        this.parts = new String[] {user, first, second, third};
    }

    /** The part at the index (0 is the user); null past the end. */
    String part(int index) {
        return index < parts.length ? parts[index] : null;
    }

    int size() {
        return parts.length;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RequestKey && Arrays.equals(parts, ((RequestKey) o).parts);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(parts);
    }

    @Override
    public String toString() {
        return "RequestKey" + Arrays.toString(parts);
    }
}

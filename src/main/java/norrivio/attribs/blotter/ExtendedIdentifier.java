package norrivio.attribs.blotter;

import java.util.Objects;

/** The identifier the extended code of a blotter order belongs to (sent as FIX tag 8340). */
public final class ExtendedIdentifier {

    private final String id;

    public ExtendedIdentifier(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExtendedIdentifier && Objects.equals(id, ((ExtendedIdentifier) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}

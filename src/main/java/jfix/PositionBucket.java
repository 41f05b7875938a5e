package jfix;

import java.util.Objects;

/**
 * The bucket a combo's position is tracked in at the moment: a named group of positions, as the
 * server books them. A combo flips to another bucket when its executions start going there.
 */
public final class PositionBucket {

    private final String name;

    public PositionBucket(String name) {
        this.name = name == null ? "" : name;
    }

    public String getName() {
        return name;
    }

    /** The plain bucket of the same name. */
    public Bucket toBucket() {
        return new Bucket(name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PositionBucket && ((PositionBucket) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public String toString() {
        return name;
    }
}

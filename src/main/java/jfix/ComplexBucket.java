package jfix;

import java.util.Objects;

/**
 * The bucket a combo's executions are booked into, named by the combo's label as the server
 * sends it.
 */
public final class ComplexBucket {

    private final String label;

    public ComplexBucket(String label) {
        this.label = label == null ? "" : label;
    }

    public String getLabel() {
        return label;
    }

    /** The plain bucket of the same name, as positions are booked under. */
    public Bucket toBucket() {
        return new Bucket(label);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComplexBucket && ((ComplexBucket) o).label.equals(label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(label);
    }

    @Override
    public String toString() {
        return label;
    }
}

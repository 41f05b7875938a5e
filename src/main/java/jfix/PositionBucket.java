package jfix;

import java.util.Objects;

/**
 * The bucket a combo's position is tracked in at the moment: a named group of positions, as the
 * server books them. A combo flips to another bucket when its executions start going there.
 */
public final class PositionBucket {

    private final String name;
    /** The legs key the bucket books the combo under; null for the combo's own bucket. */
    private final ComboKey comboKey;

    public PositionBucket(String name) {
        this(name, null);
    }

    public PositionBucket(String name, ComboKey comboKey) {
        this.name = name == null ? "" : name;
        this.comboKey = comboKey;
    }

    public String getName() {
        return name;
    }

    /** The legs key of the bucket; null when it is the combo's own bucket. */
    public ComboKey getComboKey() {
        return comboKey;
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

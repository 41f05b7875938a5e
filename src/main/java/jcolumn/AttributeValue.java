package jcolumn;

import java.io.Serializable;
import java.util.Objects;

/**
 * A value a row holds for one of its attributes. UNSET stands for an attribute the row has no
 * value for, so that callers can tell it from a value that is null.
 */
public final class AttributeValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final AttributeValue UNSET = new AttributeValue(null);

    private final Object value;

    public AttributeValue(Object value) {
        this.value = value;
    }

    /** UNSET is written as a marker that reads back as UNSET, so it stays apart from a null value. */
    private Object writeReplace() {
        return this == UNSET ? new Unset() : this;
    }

    private static final class Unset implements Serializable {
        private static final long serialVersionUID = 1L;

        private Object readResolve() {
            return UNSET;
        }
    }

    public Object getValue() {
        return value;
    }

    public boolean isSet() {
        return this != UNSET;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AttributeValue) || this == UNSET || o == UNSET) {
            return false;
        }
        return Objects.equals(value, ((AttributeValue) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return this == UNSET ? "UNSET" : String.valueOf(value);
    }
}

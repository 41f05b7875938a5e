package jalvatra.api;

import java.util.Objects;

/**
 * A named, typed key of an extended attribute: the name the value is looked up or stored under
 * and the type of the value.
 */
public final class ExtendedAttributeDescriptor<T> {
    private final String name;
    private final Class<T> valueType;

    public ExtendedAttributeDescriptor(String name, Class<T> valueType) {
        this.name = Objects.requireNonNull(name, "name");
        this.valueType = Objects.requireNonNull(valueType, "valueType");
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueType() {
        return valueType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExtendedAttributeDescriptor)) {
            return false;
        }
        ExtendedAttributeDescriptor<?> other = (ExtendedAttributeDescriptor<?>) o;
        return name.equals(other.name) && valueType.equals(other.valueType);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + valueType.hashCode();
    }

    @Override
    public String toString() {
        return name + ":" + valueType.getSimpleName();
    }
}

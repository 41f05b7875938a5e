package feature.advisorsetup;

import java.util.Objects;

import advisor.AllocationType;

/**
 * Names an allocation of the advisor setup: a group, profile or model, by its name and kind.
 */
public final class AllocationRef {

    private final String name;
    private final AllocationType type;

    public AllocationRef(String name, AllocationType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public AllocationType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AllocationRef && Objects.equals(((AllocationRef) o).name, name) && ((AllocationRef) o).type == type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, type);
    }

    @Override
    public String toString() {
        return type + " " + name;
    }
}

package jfix;

import java.util.Objects;

/**
 * A security type to search for, with the qualifier that types such as cash and combos need.
 * Probes are kept in sets, so two probes of the same type and qualifier are equal.
 */
public final class ContractProbe {
    private final ColumnFilter type;
    private final String qualifier;

    public ContractProbe(ColumnFilter type, String qualifier) {
        this.type = type;
        this.qualifier = qualifier;
    }

    public ColumnFilter getType() {
        return type;
    }

    public String getQualifier() {
        return qualifier;
    }

    /**
     * The display name of the type. A type that needs a qualifier also names the contract, for
     * example "Combo (SPY spread)".
     */
    public static String describe(ColumnFilter type, FixContract contract) {
        String name = type.getDisplayName();
        if (type.requiresQualifier() && contract != null) {
            String label = contract.getDisplayLabel();
            if (label != null && !label.isEmpty()) {
                return name + " (" + label + ")";
            }
        }
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ContractProbe)) {
            return false;
        }
        ContractProbe other = (ContractProbe) obj;
        return type == other.type && Objects.equals(qualifier, other.qualifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, qualifier);
    }

    @Override
    public String toString() {
        return qualifier == null ? type.getDisplayName() : type.getDisplayName() + " " + qualifier;
    }
}

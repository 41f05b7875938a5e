package talrenex;

import jfix.ColumnFilter;

/**
 * The unit a row's quantity is counted in when it is not shares or contracts, such as troy
 * ounces of a metal; its format puts the unit after the number.
 */
public final class PriceUnit {

    private final String label;

    public PriceUnit(String label) {
        this.label = label == null ? "" : label;
    }

    public String getLabel() {
        return label;
    }

    /** The format of a quantity of the security type: the number ("%s") followed by the unit. */
    public String getFormat(ColumnFilter secType) {
        if (label.isEmpty())
            return "%s";
        return secType == ColumnFilter.CASH ? "%s" + label : "%s " + label;
    }

    @Override
    public String toString() {
        return label;
    }

    /** Whether prices are quoted per unit of this kind rather than per contract: a unit with a label. */
    public boolean isPerUnit() {
        return getLabel() != null && !getLabel().isEmpty();
    }
}

/*
 * Combo item that pairs a display label, which toString returns, with a DefaultQuantityType that
 * callers read through the static quantityTypeOf.
 */
package feature.configure.order;

import belvalio.OrderDefault.DefaultQuantityType;

final class QuantityTypeOption {
    private final String label;
    
    private final DefaultQuantityType quantityType;

    private QuantityTypeOption( String label, DefaultQuantityType quantityType) {
        this.label = label;
        this.quantityType = quantityType;
    }

    /** The form the panels call; the third argument carries nothing. */
    QuantityTypeOption( String label, DefaultQuantityType quantityType, Void unused) {
        this( label, quantityType);
    }

    @Override
    public String toString() {
        return this.label;
    }

    /**
     * @return the quantityType
     */
    private DefaultQuantityType getQuantityType() {
        return this.quantityType;
    }

    /**
     * The option must be non-null, since a null option throws NullPointerException.
     */
    static DefaultQuantityType quantityTypeOf(QuantityTypeOption option) {
        return option.getQuantityType();
    }
}

package jfix;

import syvivio.OrderType;

/**
 * Order types of FA allocations that the order type list does not name, known by their API name.
 * One is equal to an order type with the same API name.
 */
public final class FaOrderTypes {

    /** An order that sizes each account to a target quantity. */
    public static final FaOrderTypes TARGET_QTY = new FaOrderTypes("TGT QTY");

    private final String apiName;

    private FaOrderTypes(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }

    /** Equal to an FA type or an order type of the same API name. */
    @Override
    public boolean equals(Object o) {
        if (o instanceof FaOrderTypes) {
            return apiName.equals(((FaOrderTypes) o).apiName);
        }
        return o instanceof OrderType && apiName.equalsIgnoreCase(((OrderType) o).getApiName());
    }

    @Override
    public int hashCode() {
        return apiName.hashCode();
    }

    @Override
    public String toString() {
        return apiName;
    }
}

package feature.productuniverse;

import jfix.InstrumentType;

/**
 * A kind of product the user may choose to trade in an exchange group of the product universe.
 */
public enum Product {
    STOCKS(InstrumentType.STOCK),
    OPTIONS(InstrumentType.OPTION),
    WARRANTS(InstrumentType.WARRANT),
    FUTURES(InstrumentType.FUTURE),
    FUTURE_OPTIONS(InstrumentType.FUTURE_OPTION),
    BONDS(InstrumentType.BOND),
    FUNDS(InstrumentType.FUND),
    CFDS(InstrumentType.CFD);

    private final InstrumentType instrumentType;

    Product(InstrumentType instrumentType) {
        this.instrumentType = instrumentType;
    }

    /** The instrument type contracts of this product have. */
    public InstrumentType getInstrumentType() {
        return instrumentType;
    }

    /** The product of the instrument type; null for a type no product stands for. */
    public static Product of(InstrumentType type) {
        for (Product product : values()) {
            if (product.instrumentType == type) {
                return product;
            }
        }
        return null;
    }
}

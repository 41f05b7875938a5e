package rallero;

/**
 * What a price and size tick changed: the price, the size, or both.
 */
public enum PriceSizeChange {
    PRICE,
    SIZE,
    PRICE_AND_SIZE;

    public boolean isPriceChanged() {
        return this != SIZE;
    }

    public boolean isSizeChanged() {
        return this != PRICE;
    }

    public static PriceSizeChange of(boolean priceChanged, boolean sizeChanged) {
        if (priceChanged && sizeChanged) {
            return PRICE_AND_SIZE;
        }
        return priceChanged ? PRICE : SIZE;
    }
}

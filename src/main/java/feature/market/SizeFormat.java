package feature.market;

/** How sizes of a market are written: whole units, decimals, or a form of the market's own. */
public enum SizeFormat {
    WHOLE, DECIMAL, CUSTOM;

    public boolean usesDecimalSize() {
        return this == DECIMAL;
    }

    public boolean usesCustomSize() {
        return this == CUSTOM;
    }
}

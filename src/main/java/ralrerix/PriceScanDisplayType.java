package ralrerix;

/** How a price scan shows its results: as prices, or as the change from the current price in percent. */
public enum PriceScanDisplayType {
    VALUE,
    /** The theoretical prices too, drawn relative to the current price. */
    PERCENT;

    /** The scan of a price set that is drawn. */
    public calvarel.ia.PriceScanIf.PriceScanType type() {
        return calvarel.ia.PriceScanIf.PriceScanType.PS_TYPE_PS;
    }
}

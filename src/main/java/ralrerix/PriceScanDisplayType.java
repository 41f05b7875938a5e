package ralrerix;

/** How a price scan shows its results: as prices, or as the change from the current price in percent. */
public enum PriceScanDisplayType {
    VALUE,
    PERCENT
}

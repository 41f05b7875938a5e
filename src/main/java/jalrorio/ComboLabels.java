package jalrorio;

/**
 * Label keys of the combo description columns a filter chain can be built on.
 */
public final class ComboLabels {

    public static final String[] NAMES = { "Symbol", "SecType", "Exchange", "Currency", "Underlying", "Expiry",
            "Strategy", "Ratio", "Combo" };

    private ComboLabels() {
    }
}

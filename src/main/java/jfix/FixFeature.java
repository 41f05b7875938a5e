package jfix;

/**
 * The help (FAQ) pages of the trading tools, as links a FAQ button opens.
 */
public final class FixFeature {

    /** The FAQ page of the click trader window. */
    public static final LinkParser CLICK_TRADER_FAQ = LinkParser.DEFAULT.forId("clicktrader");

    private FixFeature() {
    }
}

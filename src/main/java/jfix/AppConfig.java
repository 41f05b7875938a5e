package jfix;

/**
 * The permissions and switches the server set for the session, read from the session's named
 * values: the security types and features it may use and the tools it may open. Values never set
 * read as off or empty.
 */
public interface AppConfig {

    /** The named switch; false when never set. */
    boolean getBoolean(String key);

    /** The named text; empty when never set. */
    String getText(String key);

    /** The security types the session may trade, as the server lists them. */
    default String ibTypes() {
        return getText("ibTypes");
    }

    /** The features the session may use, separated by semicolons. */
    default String allowedFeatures() {
        return getText("allowedFeatures");
    }

    default boolean allowGreekPortfolio() {
        return getBoolean("allowGreekPortfolio");
    }

    default boolean allowBlotter() {
        return getBoolean("allowBlotter");
    }

    default boolean allowAlgoTrader() {
        return getBoolean("allowAlgoTrader");
    }

    default boolean allowAwayTrades() {
        return getBoolean("allowAwayTrades");
    }

    default boolean hasFundamentals() {
        return getBoolean("hasFundamentals");
    }

    /** Whether the session may see price probability (PDF) tools. */
    default boolean isPdfUser() {
        return getBoolean("pdfUser");
    }

    /** The permission of the price probability window: the session must be a PDF user. */
    default boolean hasPermission() {
        return isPdfUser();
    }

    /** Whether the rebate rate of securities lending may be shown. */
    default boolean isRebateRatesEnabled() {
        return getBoolean("rebateRates");
    }
}

package feature.search.local.locator;

/**
 * The application windows that search results can lead to, each with the key a locator finds
 * it by.
 */
public enum WindowId {
    MAIN_TRADING_WINDOW("mainTradingWindow"),
    ACCOUNT("account"),
    TRADES("trades"),
    SCANNER("scanner"),
    FX("fx"),
    NEWS("news"),
    MARKET_SIGNALS("marketSignals"),
    SOCIAL_SENTIMENT("socialSentiment"),
    OPTION_TRADER("optionTrader"),
    ROLLOVER_OPTIONS("rolloverOptions"),
    WRITE_OPTIONS("writeOptions"),
    SPREAD_TRADER("spreadTrader"),
    ALERT_FRAME("alertFrame"),
    EXERCISE_WINDOW("exerciseWindow"),
    CLICK_TRADER("clickTrader"),
    COMBO_DEFINITION("comboDefinition"),
    REBALANCE_WINDOW("rebalanceWindow"),
    CHART_TIME_SALES("chartTimeSales"),
    MERGER_ARBITRAGE("mergerArbitrage"),
    SIMPLE_CONTENT("simpleContent"),
    DEEP_BOOK("deepBook"),
    INTEGRATED_TICKET("integratedTicket");

    private final String key;

    WindowId(String key) {
        this.key = key;
    }

    /** The key a locator finds the window by. */
    public String getKey() {
        return key;
    }

    /** The window of the key; null for an unknown key. */
    public static WindowId forKey(String key) {
        for (WindowId id : values()) {
            if (id.key.equals(key)) {
                return id;
            }
        }
        return null;
    }
}

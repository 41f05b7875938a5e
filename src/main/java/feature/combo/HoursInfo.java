package feature.combo;

/**
 * The trading hours of an order's contract as tooltips show them: the text of its regular trading
 * hours and the text of its smallest price increment rule. Either text is empty when unknown.
 */
public class HoursInfo {
    private final String tradingHours;
    private final String ralroLia;

    public HoursInfo(String tradingHours, String ralroLia) {
        this.tradingHours = tradingHours == null ? "" : tradingHours;
        this.ralroLia = ralroLia == null ? "" : ralroLia;
    }

    /** The regular trading hours, as shown to the user. */
    public String getTradingHours() {
        return tradingHours;
    }

    /** The smallest price increment rule of the contract, as shown to the user. */
    public String getRalroLia() {
        return ralroLia;
    }

    @Override
    public String toString() {
        return tradingHours + " " + ralroLia;
    }
}

package feature.tradeatsettlement;

import java.math.BigDecimal;
import java.math.RoundingMode;

import talnozo.MarketRules;

/**
 * Formats prices of contracts priced relative to a reference (the settlement or net asset
 * value): the offset is shown with its sign, to the precision of the contract's price rules.
 */
public final class NavPriceFormatter {
    public static final NavPriceFormatter INSTANCE = new NavPriceFormatter();

    private NavPriceFormatter() {
    }

    /** The price to the precision of the rules; the default rules where none are given. */
    public String format(double price, MarketRules rules) {
        return format(price, (rules != null ? rules : MarketRules.DEFAULT).getPrecision());
    }

    /** The price with the given number of decimals and an explicit sign unless it is zero. */
    public String format(double price, int decimals) {
        if (Double.isNaN(price) || Double.isInfinite(price) || price == Double.MAX_VALUE) {
            return "";
        }
        BigDecimal value = BigDecimal.valueOf(price).setScale(Math.max(0, decimals), RoundingMode.HALF_EVEN);
        if (value.signum() == 0) {
            return value.abs().toPlainString();
        }
        return (value.signum() > 0 ? "+" : "") + value.toPlainString();
    }

    /** The offset a formatted price stands for; a leading plus sign is allowed. */
    public double parse(String text) {
        String t = text == null ? "" : text.trim();
        if (t.startsWith("+")) {
            t = t.substring(1);
        }
        return t.isEmpty() ? Double.NaN : Double.parseDouble(t.replace(",", ""));
    }
}

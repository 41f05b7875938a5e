package ia;

/**
 * Builds quote labels out of parts, keeping the parts apart by a fixed number of spaces.
 */
public final class QuoteTextBuilder {

    private QuoteTextBuilder() {
    }

    /**
     * Appends the part, after gap spaces when the label has text already. Null and blank parts
     * are skipped.
     */
    public static void append(String part, StringBuilder sb, int gap) {
        if (part == null || part.trim().isEmpty()) {
            return;
        }
        if (sb.length() > 0) {
            for (int i = 0; i < Math.max(1, gap); i++) {
                sb.append(' ');
            }
        }
        sb.append(part.trim());
    }

    /** Starts an HTML tooltip table. */
    public static StringBuilder start() {
        return new StringBuilder("<html><table cellspacing='0' cellpadding='1'>");
    }

    /** The text made safe for HTML; empty for null. */
    public static String text(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The text in bold when highlighted. */
    public static String highlight(String text, boolean highlighted) {
        return highlighted ? "<b>" + text + "</b>" : text;
    }

    /** A table row of the cells, the first being the label. */
    public static void appendRow(StringBuilder sb, String... cells) {
        sb.append("<tr>");
        for (String cell : cells) {
            sb.append("<td>").append(cell == null ? "" : cell).append("</td>");
        }
        sb.append("</tr>");
    }

    /** Ends the table started by start and gives the tooltip text. */
    public static String finish(StringBuilder sb) {
        return sb.append("</table></html>").toString();
    }

    /** Same as start. */
    public static StringBuilder newBuilder() {
        return start();
    }

    /** Same as finish. */
    public static String build(StringBuilder sb) {
        return finish(sb);
    }

    /** The price as the contract's market rules print it. */
    public static String formatPrice(jclient.Contract2 contract, double price) {
        return contract.getMarketRules().formatPrice(price, contract);
    }

    /**
     * The price as the contract prints it; without a contract, the plain number. NaN gives an
     * empty text.
     */
    public static String price(jclient.Contract2 contract, double price) {
        if (Double.isNaN(price)) {
            return "";
        }
        return contract == null ? String.valueOf(price) : formatPrice(contract, price);
    }

    /** Same as text: the value made safe for HTML. */
    public static String format(String value) {
        return text(value);
    }

    /** Same as text: the value made safe for HTML. */
    public static String escape(String value) {
        return text(value);
    }

    /** Same as finish: ends the table and gives the tooltip text. */
    public static String toHtml(StringBuilder sb) {
        return finish(sb);
    }

    /**
     * The tooltip of a quote that has no plain price to show: the offering figures of a contract
     * about to list (final price, or the expected range), else the trading status the server
     * reported; null when there is neither.
     */
    public static String build(jclient.Contract2 contract, jclient.InstrumentState state, jclient.record.UnitRecord record) {
        jclient.record.IpoInfo ipo = record == null ? null : record.getIpoInfo();
        if (ipo != null && ipo.isAvailable()) {
            StringBuilder sb = start();
            appendRow(sb, highlight(text(contract == null ? "" : contract.getSymbol()), true));
            if (ipo.hasFinalPrice()) {
                appendRow(sb, text("Final price"), text(ipo.formatFinalPrice(contract)));
            } else {
                appendRow(sb, text("Expected price"), text(ipo.formatEstimatedPrice(contract)));
            }
            return finish(sb);
        }
        if (state != null && state.hasStatus()) {
            return text(state.statusText());
        }
        return null;
    }

    /**
     * The tooltip line telling that a quote is not live: the delayed or frozen note when the
     * market data state is delayed or frozen, else the offering figures when the IPO record holds
     * them; null while the contract's data is live, so the caller shows its normal tooltip.
     */
    public static String buildLiveDelayedText(jclient.Contract contract, jclient.InstrumentState state, jclient.record.MarketDataRecord ipoRecord) {
        if (state != null) {
            if (state.isDelayed()) {
                return trader.common.tag.Tags.DELAYED_TOOLTIP.text();
            }
            if (state.isFrozen()) {
                return trader.common.tag.Tags.FROZEN_TOOLTIP.text();
            }
        }
        jclient.record.IpoInfo ipo = ipoRecord == null ? null : ipoRecord.getIpoInfo();
        if (ipo != null && ipo.isAvailable()) {
            jclient.Contract2 shown = contract instanceof jclient.Contract2 ? (jclient.Contract2) contract : ipoRecord.getContract();
            return build(shown, null, ipoRecord);
        }
        return null;
    }

    /** The label of an implied volatility row. */
    public static String ivLabel() {
        return trader.common.tag.Tags.IMPLIED_VOLATILITY_LABEL.text();
    }

    /** The caption of a volatility row: the implied volatility label. */
    public static String volatilityCaption() {
        return ivLabel();
    }

    /** The volatility as the text of a tooltip value; see formatVol. */
    public static String toValue(com.ib.jolt.ref.Volatility vol) {
        return formatVol(vol);
    }

    /**
     * The strike as the contract prints its prices; without a contract, the plain number without
     * trailing zeros. NaN gives an empty text.
     */
    public static String formatStrike(jclient.Contract2 contract, double strike) {
        if (Double.isNaN(strike)) {
            return "";
        }
        if (contract == null) {
            return java.math.BigDecimal.valueOf(strike).stripTrailingZeros().toPlainString();
        }
        return formatPrice(contract, strike);
    }

    /** The volatility as an annual percentage with two decimals; "-" when it is not valid. */
    public static String formatVol(com.ib.jolt.ref.Volatility vol) {
        if (!com.ib.jolt.ref.Volatility.isValid(vol)) {
            return "-";
        }
        return String.format(java.util.Locale.US, "%.2f%%", vol.getVol(com.ib.jolt.ref.Volatility.VolUnit.PerYear) * 100.0);
    }

    /** The expiry as a day, e.g. "Mar 15 2024" (Eastern time); empty without an expiry. */
    public static String formatExpiry(com.ib.jolt.ref.time.Expiry expiry) {
        if (expiry == null) {
            return "";
        }
        if (expiry.isPerpetual()) {
            return expiry.toString();
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("MMM dd yyyy", java.util.Locale.US);
        format.setTimeZone(expiry.getTimeZone());
        return format.format(expiry.getTime());
    }
}

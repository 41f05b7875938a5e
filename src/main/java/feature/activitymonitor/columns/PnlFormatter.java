package feature.activitymonitor.columns;

import talrenex.calc.PnlCalculator;
import talrenex.calc.Remarks;

import jclient.TableRow;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * The P&amp;L a column shows, with the calculator that made it, and the helpers the P&amp;L
 * columns build their titles and tooltips with: parts are joined one per line.
 */
public class PnlFormatter {

    private static final String HTML = "<html>";
    private static final String HTML_END = "</html>";
    private static final String LINE_BREAK = "<br>";

    private final PnlColumnUtils.PnlColumnType type;
    private final PnlCalculator calculator = new PnlCalculator();
    private volatile double value;

    public PnlFormatter(PnlColumnUtils.PnlColumnType type) {
        this.type = type;
    }

    public PnlColumnUtils.PnlColumnType getType() {
        return type;
    }

    /** The calculator of the P&amp;L: its remarks, pattern and currency. */
    public PnlCalculator getCalculator() {
        return calculator;
    }

    public double getValue() {
        return value;
    }

    /** The P&amp;L currently shown; the same as getValue. */
    public double currentValue() {
        return getValue();
    }

    /** Sets the P&amp;L shown, as the calculator last worked it out. */
    public void setValue(double value) {
        this.value = value;
    }

    /** The two texts, one per line; either may be empty, and then the other is given alone. */
    public static String combine(String first, String second) {
        String a = strip(first);
        String b = strip(second);
        if (StringUtils.isEmpty(a)) {
            return StringUtils.isEmpty(b) ? b : second;
        }
        if (StringUtils.isEmpty(b)) {
            return first;
        }
        return HTML + a + LINE_BREAK + b + HTML_END;
    }

    /** The text with the suffix line under it, when there is one; the same as combine. */
    public static String withSuffix(String text, String suffix) {
        return combine(text, suffix);
    }

    /** The line under a P&amp;L column's header tooltip: what the values are made of. */
    public static String headerSuffix(boolean unrealized) {
        return unrealized ? "Market value less the cost of the position" : "Profit or loss of the trades that closed positions";
    }

    /** The line under a P&amp;L cell's tooltip: the remarks of the cell's value; null for none. */
    public static String cellSuffix(Object value) {
        return getExtraInfo(value);
    }

    /** The text with the extra line under it, when there is one. */
    public static String append(String text, String extra) {
        return combine(text, extra);
    }

    /** The tooltip with the note under it, when there is one. */
    public static String decorate(String tooltip, String note) {
        return combine(tooltip, note);
    }

    /** The remarks a cell value carries about its P&amp;L; null when it carries none. */
    public static String getExtraInfo(Object value) {
        Remarks remarks = remarksOf(value);
        return remarks == null ? null : remarks.getText();
    }

    /** The short P&amp;L remark of a cell value for its tooltip; null when it carries none. */
    public static String tooltipOf(Object value) {
        Remarks remarks = remarksOf(value);
        return remarks == null ? null : remarks.getLabel();
    }

    /** The qualifier put after a P&amp;L title; null when not asked for. */
    public static String flag(boolean qualified) {
        return qualified ? Tags.PNL_TITLE_QUALIFIER.getText() : null;
    }

    /** The note on what the sign of a P&amp;L means; null when not asked for. */
    public static String forSign(boolean shown) {
        return shown ? Tags.PNL_TERM.getText() : null;
    }

    /** The note on how a P&amp;L value is styled by its sign; null when not asked for. */
    public static String styleOf(boolean signed) {
        return forSign(signed);
    }

    /**
     * The line of a row's P&amp;L tooltip that says what its P&amp;L is taken in: the account and
     * the currency of the row; null without a row.
     */
    public static String describe(TableRow row) {
        if (row == null) {
            return null;
        }
        String account = row.getAccountCode();
        String currency = row.getCurrency();
        if (StringUtils.isEmpty(account)) {
            return currency;
        }
        return StringUtils.isEmpty(currency) ? account : account + " (" + currency + ")";
    }

    /** The formula footer of the P&amp;L titles, for combined or single P&amp;L. */
    public static String getFooter(boolean combined) {
        return combined ? Tags.PNL_FORMULA_COMBINED.getText() : Tags.PNL_FORMULA.getText();
    }

    private static Remarks remarksOf(Object value) {
        if (!(value instanceof Remarks)) {
            return null;
        }
        Remarks remarks = (Remarks) value;
        return Remarks.isNone(remarks) || !remarks.hasRemarks() ? null : remarks;
    }

    /** The text without its html wrapping, so it can be joined with another. */
    private static String strip(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        if (s.regionMatches(true, 0, HTML, 0, HTML.length())) {
            s = s.substring(HTML.length());
        }
        if (s.regionMatches(true, Math.max(0, s.length() - HTML_END.length()), HTML_END, 0, HTML_END.length())) {
            s = s.substring(0, s.length() - HTML_END.length());
        }
        return s;
    }
}

/*
 * Keeps a price chain with an ordered list of corporate-action changes and a per-type view of that
 * list, and renders adjustment entries as an HTML table. The raw list is the source of truth:
 * groupByType rebuilds byType after each mutation made here (constructor, merge, add), and rebuild
 * must be called after the set from getRaw is changed directly. withFactorsApplied returns a new
 * instance with rescaled factors. Equality, hashing and export use only the prices and the raw
 * list.
 */
package feature.mt.shared.history;

import feature.company.fundamentals.ui.FundamentalsNumberFormat;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import cybezo.historical.chart.HistoricalChartEntryType;

import talnozo.MarketRules;

import jutils.CalendarDate;
import jutils.StringJoiner2;
import jutils.StringUtils;
import jutils.data.Pair;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import feature.mt.shared.Exportable;

public class Adjustments implements Exportable {
    private static final int SIZE = 4;

    public static final Adjustments EMPTY = new Adjustments();

    private final HistoryChain prices;
    private final ChangeSet rawAdjustments;
    /**
     * Indexed by AdjustmentType ordinal, each slot holding that type's raw entries in raw order;
     * each regrouping swaps in a whole new array rather than editing this one.
     */
    private ChangeSet[] byType;

    public HistoryChain getPrices() {
        return prices;
    }

    public ChangeSet getSplits() {
        return byType[AdjustmentType.SPLITS.ordinal()];
    }

    public ChangeSet getStockDividends() {
        return byType[AdjustmentType.STOCK_DIVIDENDS.ordinal()];
    }

    public ChangeSet getCashDividends() {
        return byType[AdjustmentType.CASH_DIVIDENDS.ordinal()];
    }

    public ChangeSet getSpinOffs() {
        return byType[AdjustmentType.SPIN_OFFS.ordinal()];
    }

    public ChangeSet getRightsOffers() {
        return byType[AdjustmentType.RIGHTS_OFFER.ordinal()];
    }

    /**
     * Returns the live array; after a later regrouping, a caller still holding it keeps the old
     * grouping.
     */
    public ChangeSet[] getByType() {
        return byType;
    }

    /**
     * Returns the live list, not a copy; call rebuild after changing it directly so byType catches
     * up.
     */
    public ChangeSet getRaw() {
        return rawAdjustments;
    }

    /**
     * Both arguments are kept by reference, not copied.
     */
    public Adjustments(HistoryChain prices, ChangeSet rawAdjustments) {
        this.prices = prices;
        this.rawAdjustments = rawAdjustments;
        byType = groupByType(rawAdjustments);
    }

    public Adjustments() {
        this.prices = new HistoryChain();
        // Every slot gets an empty set so the getters never return null, as with groupByType.
        this.byType = new ChangeSet[AdjustmentType.values().length];
        for (AdjustmentType type : AdjustmentType.values()) {
            byType[type.ordinal()] = new ChangeSet();
        }
        this.rawAdjustments = new ChangeSet();
    }

    public void merge(Adjustments other) {
        // Refills the existing containers through replaceAll instead of assigning new ones, so
        // objects already handed out by getPrices and getRaw stay in use; byType is regrouped
        // because the raw list changed.
        prices.replaceAll(other.getPrices());
        rawAdjustments.replaceAll(other.getRaw());
        byType = groupByType(rawAdjustments);
    }

    public void rebuild() {
        byType = groupByType(rawAdjustments);
    }

    public void add(AdjustmentType atype, ConidRef conid) {
        // Each add regroups the whole list, costing a pass over every entry.
        rawAdjustments.append(atype, conid);
        byType = groupByType(rawAdjustments);
    }

    @Override
    public Properties toProperties() {
        Properties p = new Properties();

        p.putAll(prices.toProperties());
        p.putAll(rawAdjustments.toProperties());

        return p;
    }

    /**
     * Walks the raw adjustments in reverse order, scaling entries by the product of the factors collected so far.
     * Entries whose own factor is not usable are left out.
     */
    public Adjustments withFactorsApplied() {
        ChangeSet adjusted = new ChangeSet();
        // Running product of the usable "from" factors met while walking from the end of the list;
        // starting at 1.0 means entries after every such entry are only rounded.
        double factor = 1.0;

        Iterator<Change> iter = rawAdjustments.reversedIterator();

        while (iter.hasNext()) {
            final Change chg = iter.next();
            ConidRef conid = chg.getBar();
            if (chg.getType().adjustByFactorsAppliedTo()) {
                // Example: if a later "from" entry's nagativeApply gave 0.5, a factor of 2.0
                // becomes 1.0, rounded to four decimals; the ConidRef is copied first so the raw
                // entry is not altered.
                double valueAdjusted = StringUtils.round((conid.getFactor() * factor), 4);
                conid = conid.copy();
                conid.setFactor(String.valueOf(valueAdjusted));
            } else if (chg.getType().adjustByFactorsAppliedFrom()) {
                // This entry keeps its own factor but folds the transformed value into the product
                // applied to every entry before it in the list.
                double tmp = chg.getType().nagativeApply(conid.getFactor());
                if (StringUtils.isInvalid(tmp)) {
                    continue;
                }
                factor = factor * tmp;
            }

            // Prepending while walking backwards restores the original order; entries of neither
            // kind pass through unchanged.
            adjusted.prepend(chg.getType(), conid);
        }

        return new Adjustments(prices.copy(), adjusted);
    }

    public static String toHtmlTable(List<Pair<ConidRef, String>> entries, double lastClosePrice, double adjCloseResult, MarketRules mr,
            Tag tagCurrency, HistoricalChartEntryType type) {
        boolean bOpenDate = false;
        boolean bCloseDate = false;
        boolean bExDate = false;

        // This first pass decides which optional date columns appear: a column is shown if any
        // entry has that date, and the loop stops once all three are found.
        for (Pair<ConidRef, String> entry : entries) {
            final ConidRef conid = entry.getFirst();

            if (StringUtils.isNotEmpty(conid.getOpenDate())) {
                bOpenDate = true;
            }
            if (StringUtils.isNotEmpty(conid.getCloseDate())) {
                bCloseDate = true;
            }
            if (StringUtils.isNotEmpty(conid.getExDate())) {
                bExDate = true;
            }
            if (bOpenDate && bCloseDate && bExDate) {
                break;
            }
        }

        final StringBuilder html = new StringBuilder(500).append("<html>");
        if (StringUtils.isValid(lastClosePrice)) {

            // The header value is lastClosePrice divided by adjCloseResult, e.g. 50 / 0.8 = 62.5,
            // and it is skipped when the divisor is exactly 1.
            if (adjCloseResult != 1) {
                double csAdjFactor = (lastClosePrice) / adjCloseResult;
                switch (type) {
                case PERCENT:
                    html.append(tagCurrency.format(mr.formatPrice(csAdjFactor)));
                    break;
                case BPS:
                    html.append(tagCurrency.format(FundamentalsNumberFormat.NUMBER_FORMAT.format(csAdjFactor)));
                    break;
                default:
                    StringUtils.reportError("Unsupported type:" + type);
                    html.append(tagCurrency.format(StringUtils.format(csAdjFactor)));
                }

            }

        }
        html.append("<table><tr>");

        if (bOpenDate) {
            StringJoiner2.append(html, "<td><b>", Tags.OPEN_DATE.getText(), "</b></td>");
        }
        StringJoiner2.append(html, "<td><b>", Tags.DATE.getText(), "</b></td>");
        if (bCloseDate) {
            StringJoiner2.append(html, "<td><b>", Tags.CLOSE_DATE.getText(), "</b></td>");
        }
        if (bExDate) {
            StringJoiner2.append(html, "<td><b>", Tags.EX_DATE.getText(), "</b></td>");
        }
        StringJoiner2.append(html, "<td><b>", Tags.AMOUNT.getText(), "</b></td></tr>");
        for (final Pair<ConidRef, String> entry : entries) {
            final StringBuilder line = new StringBuilder();
            final ConidRef dates = entry.getFirst();
            final String amount = entry.getSecond();
            StringJoiner2.append(line, "<tr>");

            // When a column exists but this entry lacks the date, an empty cell keeps the row
            // aligned with the headers.
            if (bOpenDate) {
                if (StringUtils.isNotEmpty(dates.getOpenDate())) {
                    StringJoiner2.append(line, "<td>", formatDate(dates.getOpenDate()), "</td>");
                } else {
                    StringJoiner2.append(line, "<td></td>");
                }
            }

            StringJoiner2.append(line, "<td>", formatDate(dates.getDate()), "</td>");

            if (bCloseDate) {
                if (StringUtils.isNotEmpty(dates.getCloseDate())) {
                    StringJoiner2.append(line, "<td>", formatDate(dates.getCloseDate()), "</td>");
                } else {
                    StringJoiner2.append(line, "<td></td>");
                }
            }
            if (bExDate) {
                if (StringUtils.isNotEmpty(dates.getExDate())) {
                    StringJoiner2.append(line, "<td>", formatDate(dates.getExDate()), "</td>");
                } else {
                    StringJoiner2.append(line, "<td></td>");
                }
            }

            StringJoiner2.append(line, "<td align=left>", amount, "</td></tr>");

            html.append(line);
        }

        html.append("</table>");

        return html.toString();
    }

    private static String formatDate(String d) {
        return CalendarDate.format(CalendarDate.parse(d).getTimeInMillis());
    }

    public static boolean greaterThan(String a, String b) {
        // Plain lexicographic comparison: greaterThan("9", "10") is true because '9' sorts after
        // '1'.
        return a.compareTo(b) > 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Adjustments)) {
            return false;
        }
        final Adjustments other = (Adjustments) obj;
        // byType is left out because it is derived from rawAdjustments.
        return StringUtils.equal(this.prices, other.prices) && StringUtils.equal(this.rawAdjustments, other.rawAdjustments);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike.
        return prices.hashCode() + rawAdjustments.hashCode();
    }

    @Override
    public String toString() {
        return "Adjustments [" + prices + "]\n" + "[" + byType[AdjustmentType.CASH_DIVIDENDS.ordinal()] + "] ["
                + byType[AdjustmentType.STOCK_DIVIDENDS.ordinal()] + "] [" + byType[AdjustmentType.SPLITS.ordinal()] + "] ["
                + byType[AdjustmentType.SPIN_OFFS.ordinal()] + "] [" + byType[AdjustmentType.RIGHTS_OFFER.ordinal()] + "]";
    }

    private static ChangeSet[] groupByType(ChangeSet rawAdjustments) {
        // Builds a fresh array with every slot non-null; Change objects are shared with the raw
        // list, not copied.
        ChangeSet[] rc = new ChangeSet[AdjustmentType.values().length];

        for (AdjustmentType t : AdjustmentType.values()) {
            rc[t.ordinal()] = new ChangeSet();
        }
        for (Change e : rawAdjustments) {
            rc[e.getType().ordinal()].addEntry(e);
        }

        return rc;
    }
}

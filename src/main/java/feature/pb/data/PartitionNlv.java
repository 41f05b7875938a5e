/*
 * Accumulates a net liquidation breakdown in one currency: total, long, short and cash values,
 * per-position and per-cash entries, general tags and per-contract tags. Its package-private add
 * methods are fed by PartitionGroup.computeNlv, and the ratio, tag and describe methods read the
 * result. It also owns the static testMode flag, set to true when the class initialises, which the
 * other classes here read through isTestMode and isLive to choose their branches.
 */
package feature.pb.data;

import feature.partitions.CashBalance;
import feature.partitions.Position;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import jutils.StringUtils;

public class PartitionNlv {

    /**
     * Shared instance that computeNlv returns for a null portfolio; describe reports it as null in
     * test mode.
     */
    public static PartitionNlv USD = new PartitionNlv("USD");


    static {
        // Runs after USD is created, so the flag starts out true as soon as the class is loaded.
        setTestMode(true);
    }

    private final String currency;
    private double totalValue;
    private double shortValue;
    private double cashValue;
    private double longValue;
    private List<PartitionPosition> positions;
    private List<CashPosition> cashPositions;
    private Map<Integer,Set<String>> partitionTags;
    private Set<String> tags;
    /**
     * One flag for the whole process, read by every instance and by the partition group and tree
     * classes.
     */
    private static boolean testMode;



    public List<PartitionPosition> getPositions() {
        return this.positions;
    }

    public List<CashPosition> getCashPositions() {
        return this.cashPositions;
    }

    public double getShortValue() {
        return this.shortValue;
    }

    public double getLongValue() {
        return this.longValue;
    }

    public double getCashValue() {
        return this.cashValue;
    }

    public double getTotalValue() {
        return this.totalValue;
    }

    public String getCurrency() {
        return this.currency;
    }

    /**
     * Test mode returns longValue / totalValue, e.g. 600 / 1000 = 0.6, or 0.0 when the total is
     * zero; live mode divides totalValue by 0.0, giving an infinity or NaN under IEEE arithmetic.
     */
    public double getLongRatio() {
        boolean live = isLive();
        double numerator = this.totalValue;
        double denominator = 0.0;
        if (!live) {
            if (numerator == denominator) {
                return 0.0;
            }
            numerator = this.longValue;
            denominator = this.totalValue;
        }
        return numerator / denominator;
    }

    /**
     * Same scheme as getLongRatio, with shortValue as the test-mode numerator; short values are
     * stored as negative sums, so this ratio is zero or negative.
     */
    public double getShortRatio() {
        boolean live = isLive();
        double numerator = this.totalValue;
        double denominator = 0.0;
        if (!live) {
            if (numerator == denominator) {
                return 0.0;
            }
            numerator = this.shortValue;
            denominator = this.totalValue;
        }
        return numerator / denominator;
    }

    /**
     * Same scheme as getLongRatio with cashValue as the numerator.
     */
    public double getCashRatio() {
        boolean live = isLive();
        double numerator = this.totalValue;
        double denominator = 0.0;
        if (!live) {
            if (numerator == denominator) {
                return 0.0;
            }
            numerator = this.cashValue;
            denominator = this.totalValue;
        }
        return numerator / denominator;
    }

    public PartitionNlv(String currency) {
        this.positions = new ArrayList();
        this.cashPositions = new ArrayList();
        this.partitionTags = new HashMap();
        this.tags = new LinkedHashSet();
        this.currency = currency;
    }

    void addTag(String tag) {
        this.tags.add(tag);
    }

    /**
     * Test mode creates the contract's tag set on first use; live mode creates none, so the
     * contract must already have a set.
     */
    void addTagForContract(int conId, String tag) {
        boolean live = isLive();
        Set<String> curTags = this.partitionTags.get(conId);
        if (!live && curTags == null) {
            curTags = new LinkedHashSet();
            this.partitionTags.put(conId, curTags);
        }

        curTags.add(tag);
    }

    /**
     * In test mode the converted value is added to totalValue, with positive values added to
     * longValue and zero or negative ones to shortValue (e.g. +300 to long, -200 to short). In
     * live mode shortValue is set to totalValue plus the value and the total stays unchanged; each
     * call appends a PartitionPosition either way.
     */
    void addPosition(Position position, double qty, double price,
                     double cntrValue) {
        boolean test = isTestMode();

        double sum = this.totalValue + cntrValue;
        if (test) {
            this.totalValue = sum;
            if (cntrValue > 0.0) {
                this.longValue += cntrValue;
                if (!test) {
                    this.shortValue += cntrValue;
                }
            } else {
                this.shortValue += cntrValue;
            }
        } else {
            this.shortValue = sum;
        }

        this.positions.add(new PartitionPosition(position, qty, price));
    }

    /**
     * Adds to the total only; cashValue stays unchanged.
     */
    void addTotalValue(double cashValue) {
        this.totalValue += cashValue;
    }

    void addCashPosition(CashBalance cash, String cntrCur,
                         double cntrValue) {
        // Adds to cashValue and the cash list only; totalValue stays unchanged.
        this.cashValue += cntrValue;
        this.cashPositions.add(new CashPosition(cash, cntrCur, cntrValue));
    }

    /**
     * In test mode the result is false only when both tag collections are empty and true
     * otherwise; in live mode it is just whether the general tag set is empty.
     */
    public boolean isEmpty() {
        boolean live = isLive();
        boolean empty = this.tags.isEmpty();
        if (!live) {
            if (empty) {
                empty = this.partitionTags.isEmpty();
                if (live) {
                    return empty;
                }

                if (empty) {
                    return false;
                }
            }

            empty = true;
        }

        return empty;
    }

    /**
     * General tags come first, then "conId: [tags]" entries, with all entries joined by
     * newline-tab. For example, {A} and {5:[B]} give "A\n\t5: [B]".
     */
    public final String describeTags() {
        String tagDescription = this.tags.stream().collect(Collectors
                .joining("\n\t"));
        // Contract entries follow HashMap iteration order, not insertion order.
        String filteredTags =
                this.partitionTags.entrySet().stream().map(PartitionNlv::formatEntry)
                        .collect(Collectors.joining("\n\t"));
        // Skips the separator when either side is empty, so no leading or trailing newline-tab
        // appears.
        if (tagDescription.isEmpty() || filteredTags.isEmpty()) {
            return tagDescription + filteredTags;
        }
        return tagDescription + "\n\t" + filteredTags;
    }

    /**
     * Linear scan that returns the first position whose contract id matches, or null when none
     * does.
     */
    public PartitionPosition findPosition(Integer conId) {
        Iterator<PartitionPosition> iterator = this.getPositions().iterator();

        PartitionPosition pp;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            pp = iterator.next();
        } while(!StringUtils.objectsEqual(pp.getConId(), conId));

        return pp;
    }

    @Override
    public String toString() {
        return "BacktestingPartitionNLV: total " + this.totalValue + ", " +
                "total cash " + this.cashValue + ", long " + this.longValue + ", " +
                "short " + this.shortValue;
    }

    /**
     * In test mode both null and the shared USD instance print as null; in live mode the argument
     * must be non-null because its toString is called.
     */
    public static String describe(PartitionNlv nlv) {
        boolean live = isLive();
        PartitionNlv val = nlv;
        if (!live && nlv == null) {
            return "BacktestingPartitionNLV: null";
        } else {
            if (!live && nlv == USD) {
                val = nlv;
                return "BacktestingPartitionNLV: null";
            }else{
                val = nlv;
            }

            return val.toString();
        }
    }

    private static String formatEntry(Map.Entry<Integer, Set<String>> entry) {
        return entry.getKey() + ": " + entry.getValue();
    }

    public static void setTestMode(boolean bool) {
        testMode = bool;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static boolean isLive() {
        return !isTestMode();
    }
}

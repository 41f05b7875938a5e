package jfa.allocations.tool;

import java.util.concurrent.atomic.AtomicBoolean;

import feature.partitions.Model2;

import jutils.Quantity;
import jutils.StringUtils;

import jfa.allocations.tool.AllocationToolTarget.SyncType;

/**
 * What the allocation tool plans for one partition: the quantity, cash and share of the order it
 * gets, the figures it is computed from (price, weight, rate, limits), whether the value is fixed
 * by the user, and which side an edit synchronises. Edits mark it dirty until the tool
 * recomputes.
 */
public class AllocationTarget {

    /** The target of no partition: everything unset. */
    public static final AllocationTarget EMPTY = new AllocationTarget(null);

    private final Model2 partition;
    private final AtomicBoolean flag = new AtomicBoolean();

    private volatile Quantity value = Quantity.UNSET;
    private volatile Quantity amount = Quantity.UNSET;
    private volatile Quantity cash = Quantity.UNSET;
    private volatile Quantity portion = Quantity.UNSET;
    private volatile double price = Double.MAX_VALUE;
    private volatile double weight = Double.MAX_VALUE;
    private volatile double rate = Double.MAX_VALUE;
    private volatile double low = Double.MAX_VALUE;
    private volatile double high = Double.MAX_VALUE;
    private volatile double mid = Double.MAX_VALUE;
    private volatile double max = Double.MAX_VALUE;
    private volatile double limit = Double.MAX_VALUE;
    private volatile boolean fixed;
    /** The side the fixed value holds for; 0 for both sides. */
    private volatile char fixedSide;
    private volatile boolean highlighted;
    private volatile boolean dirty;
    private volatile SyncType syncType;

    public AllocationTarget(Model2 partition) {
        this.partition = partition;
    }

    public Model2 getPartition() {
        return partition;
    }

    /** The planned quantity. */
    public Quantity getValue() {
        return value;
    }

    public void setValue(Quantity value) {
        this.value = value != null ? value : Quantity.UNSET;
    }

    public Quantity getAmount() {
        return amount;
    }

    public void setAmount(Quantity amount) {
        this.amount = amount != null ? amount : Quantity.UNSET;
    }

    public Quantity getCash() {
        return cash;
    }

    public void setCash(Quantity cash) {
        this.cash = cash != null ? cash : Quantity.UNSET;
    }

    public Quantity getPortion() {
        return portion;
    }

    public void setPortion(Quantity portion) {
        this.portion = portion != null ? portion : Quantity.UNSET;
    }

    /** The cash value of the planned quantity. */
    public double getPrice() {
        return price;
    }

    /** Sets the cash value entered for the partition. */
    public void setCashValue(double cashValue) {
        this.price = cashValue;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getLow() {
        return low;
    }

    public double getHigh() {
        return high;
    }

    public double getMid() {
        return mid;
    }

    /** Sets the range the value may take: its low, high and middle. */
    public void setRange(double low, double high, double mid) {
        this.low = low;
        this.high = high;
        this.mid = mid;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getLimit() {
        return limit;
    }

    public void setLimit(double limit) {
        this.limit = limit;
    }

    /** Whether the user fixed the value, so the tool leaves it as entered. */
    public boolean isFixed() {
        return fixed;
    }

    /** Fixes the value for one side ('B' or 'S'), or for both with 0. */
    public void setFixed(boolean fixed, char side) {
        this.fixed = fixed;
        this.fixedSide = side;
    }

    /** Whether the value is fixed for orders of the side. */
    public boolean isTargetFixed(char side) {
        return fixed && (fixedSide == 0 || fixedSide == side);
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /** A mark the rows set on the target, such as "edited since the last confirmation". */
    public AtomicBoolean getFlag() {
        return flag;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** Which value an edit was made on, so the other is synchronised from it. */
    public SyncType getSyncType() {
        return syncType;
    }

    public void setSyncType(SyncType syncType) {
        this.syncType = syncType;
    }

    /** The text of the column with the id, empty for an unset value or an unknown column. */
    public String getText(int id) {
        switch (id) {
            case 6357: return text(value);
            case 6351: return text(amount);
            case 6359: return text(cash);
            case 6361: return text(portion);
            case 6358: return text(price);
            case 6352: return text(weight);
            case 6353: return text(rate);
            case 6354: return text(low);
            case 6355: return text(high);
            case 6356: return text(mid);
            case 6360: return text(max);
            case 6362: return text(limit);
            default: return "";
        }
    }

    private static String text(Quantity q) {
        return Quantity.isValid(q) ? Quantity.format(q) : "";
    }

    private static String text(double d) {
        return d == Double.MAX_VALUE ? "" : StringUtils.format(d);
    }
}

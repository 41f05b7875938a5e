package tordenex.summary;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import jclient.Contract2;
import jclient.Order;

import jfix.FixCharUtil;

import talnozo.Fraction;

/**
 * One row of the basket summary: the basket orders of one contract and account, counted as orders,
 * shares and amounts, each total, filled and remaining. The total amount is shown only when the row
 * was made with its total enabled.
 */
public abstract class Summary implements Comparable<Summary> {
    /** Height of a row holding one line of text. */
    protected static final int LINE_HEIGHT = 16;

    private static final Color BUY_COLOR = new Color(0, 0, 170);
    private static final Color SELL_COLOR = new Color(170, 0, 0);

    protected final Contract2 contract;
    protected final String account;
    private final boolean totalEnabled;
    private final List<Order> orders = new ArrayList<>();
    private String basketId;
    private int filledOrders;
    private double quantity;
    private double filled;
    private double filledAmount;
    private double remainingAmount;

    protected Summary(Contract2 contract, String account, boolean totalEnabled) {
        this.contract = contract;
        this.account = account;
        this.totalEnabled = totalEnabled;
    }

    /** The text the row shows for its contract. */
    protected abstract String describeContract();

    /** What one unit of the contract is worth per point of price. */
    protected abstract double getValueMultiplier();

    /**
     * Adds the basket order to the row; the first order gives the row its basket. Quantities and
     * amounts count buys positive and sells negative. The filled amount is valued at the average
     * fill price, the remaining amount at the limit price where the order has one.
     */
    public void add(Order order) {
        if (order == null) {
            return;
        }
        if (basketId == null) {
            basketId = order.getBasketId();
        }
        orders.add(order);
        double sign = FixCharUtil.isBuy(order.getSide()) ? 1.0 : -1.0;
        double ordered = toDouble(order.getQuantity());
        double done = toDouble(order.getFilled());
        if (ordered != 0.0 && Math.abs(done) >= Math.abs(ordered)) {
            filledOrders++;
        }
        quantity += sign * ordered;
        filled += sign * done;
        double multiplier = getValueMultiplier();
        double price = order.getAvgPrice();
        if (done != 0.0 && jutils.StringUtils.isValid(price)) {
            filledAmount += sign * done * price * multiplier;
        }
        double limit = order.getLimitPrice();
        if (ordered > done && jutils.StringUtils.isValid(limit) && limit != 0.0) {
            remainingAmount += sign * (ordered - done) * limit * multiplier;
        }
    }

    /**
     * Whether the order described by the values belongs to the summary: the same contract, the same
     * kind (combo or not), the same basket and the same account.
     */
    public boolean matches(Summary summary, Contract2 orderContract, boolean multi, String orderBasketId, String orderAccount) {
        if (summary == null || multi != summary.isMulti()) {
            return false;
        }
        boolean sameContract = summary.contract == orderContract
                || (summary.contract != null && orderContract != null && summary.contract.getConid() == orderContract.getConid()
                    && Objects.equals(summary.contract.getSymbol(), orderContract.getSymbol()));
        return sameContract && Objects.equals(summary.basketId, orderBasketId) && Objects.equals(summary.account, orderAccount);
    }

    /** Whether the row is for a combo contract. */
    public abstract boolean isMulti();

    /** Whether the row shows anything: it holds at least one order. */
    public boolean isVisible() {
        return !orders.isEmpty();
    }

    /**
     * The number of the row's orders that have fills but no valid average fill price; the filled
     * amount leaves them out.
     */
    public int getUnpricedFillCount() {
        int count = 0;
        for (Order order : orders) {
            if (toDouble(order.getFilled()) != 0.0 && !jutils.StringUtils.isValid(order.getAvgPrice())) {
                count++;
            }
        }
        return count;
    }

    public List<Order> getOrders() {
        return Collections.unmodifiableList(orders);
    }

    public String getBasketId() {
        return basketId;
    }

    public int getOrderCount() {
        return orders.size();
    }

    public int getFilledOrderCount() {
        return filledOrders;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getFilled() {
        return filled;
    }

    public double getRemaining() {
        return quantity - filled;
    }

    public double getFilledAmount() {
        return filledAmount;
    }

    public double getRemainingAmount() {
        return remainingAmount;
    }

    /** The amount of the whole row; Double.MAX_VALUE while the row was made without its total. */
    public double getTotalAmount() {
        return totalEnabled ? filledAmount + remainingAmount : Double.MAX_VALUE;
    }

    public Object getValueAt(int column) {
        switch (column) {
            case SummaryColumns.DESCRIPTION:
                return describeContract();
            case SummaryColumns.ACCOUNT:
                return account;
            case SummaryColumns.ORDERS_TOTAL:
                return Integer.valueOf(orders.size());
            case SummaryColumns.ORDERS_FILLED:
                return Integer.valueOf(filledOrders);
            case SummaryColumns.ORDERS_REMAINING:
                return Integer.valueOf(orders.size() - filledOrders);
            case SummaryColumns.SHARES_TOTAL:
                return Double.valueOf(quantity);
            case SummaryColumns.SHARES_FILLED:
                return Double.valueOf(filled);
            case SummaryColumns.SHARES_REMAINING:
                return Double.valueOf(getRemaining());
            case SummaryColumns.AMOUNT_TOTAL:
                return Double.valueOf(getTotalAmount());
            case SummaryColumns.AMOUNT_FILLED:
                return Double.valueOf(filledAmount);
            case SummaryColumns.AMOUNT_REMAINING:
                return Double.valueOf(remainingAmount);
            default:
                return null;
        }
    }

    /** The text of the cell; an unknown number shows as empty text. */
    public String getDisplayText(int column) {
        Object value = getValueAt(column);
        if (value instanceof Double) {
            double d = ((Double) value).doubleValue();
            if (!jutils.StringUtils.isValid(d)) {
                return "";
            }
            boolean price = column >= SummaryColumns.AMOUNT_TOTAL;
            return new DecimalFormat(price ? "#,##0.00##" : "#,##0.####").format(d);
        }
        return value == null ? "" : value.toString();
    }

    /** Shares and amounts of a net buy show in blue, of a net sell in red; other cells keep the table's colour. */
    public Color getForeground(int column) {
        if (column < SummaryColumns.SHARES_TOTAL || quantity == 0.0) {
            return null;
        }
        return quantity > 0.0 ? BUY_COLOR : SELL_COLOR;
    }

    /** Rows keep the table's background. */
    public Color getBackground(int column) {
        return null;
    }

    public int getRowHeight() {
        return LINE_HEIGHT;
    }

    /** Rows sort by contract text, then account, then basket. */
    @Override
    public int compareTo(Summary other) {
        int c = compareText(describeContract(), other.describeContract());
        if (c == 0) {
            c = compareText(account, other.account);
        }
        if (c == 0) {
            c = compareText(basketId, other.basketId);
        }
        return c;
    }

    private static int compareText(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareToIgnoreCase(b);
    }

    private static double toDouble(Fraction f) {
        return f == null || !f.hasValue() ? 0.0 : f.toDouble();
    }
}

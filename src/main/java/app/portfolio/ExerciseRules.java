package app.portfolio;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

import jfix.FixCharUtil;

import jutils.Quantity;

/**
 * A position in one contract: the account that holds it, the contract id and, once its
 * definition has arrived, the contract; the quantity held and the price it is valued at.
 * A positive quantity is long (the buy side), a negative one short.
 */
public class ExerciseRules {

    private final AccountSpec account;
    private final int conid;
    private volatile Contract2 contract;
    private volatile Quantity quantity = Quantity.ZERO;
    private volatile double price = Double.MAX_VALUE;

    /** An empty position of the account in the contract. */
    public ExerciseRules(AccountSpec account, int conid) {
        this.account = account != null ? account : AccountSpec.EMPTY;
        this.conid = conid;
    }

    /** A position of the given size in the contract, with no account. */
    public ExerciseRules(int conid, Quantity quantity) {
        this(AccountSpec.EMPTY, conid);
        setQuantity(quantity);
    }

    /** BUY for a positive quantity, SELL for a negative one, otherwise the given side. */
    public static FixCharUtil sideOf(FixCharUtil flatSide, Quantity quantity) {
        if (quantity == null || quantity.isZero()) {
            return flatSide;
        }
        return quantity.isPositive() ? FixCharUtil.BUY : FixCharUtil.SELL;
    }

    /** A size as a whole number of units, rounded to the nearest. */
    public static int round(double size) {
        return (int) Math.round(size);
    }

    /** A size as a whole number of contracts, rounded to the nearest; 0 for no size. */
    public static int toContracts(Quantity quantity) {
        if (!Quantity.isValid(quantity)) {
            return 0;
        }
        return round(quantity.doubleValue());
    }

    /** Whether a row index is set: rows not yet placed in a table carry -1. */
    public static boolean isValid(int index) {
        return index >= 0;
    }

    /** Whether a size is set and not zero; Double.MAX_VALUE stands for no size. */
    public static boolean isNonZero(double size) {
        return size != Double.MAX_VALUE && !Double.isNaN(size) && size != 0;
    }

    public AccountSpec getAccount() {
        return account;
    }

    /** The id of the account the position (and its exercise rules) belongs to. */
    public String getAccountId() {
        return account.getAccount();
    }

    /**
     * The most contracts a position may be exercised for under the limit: the limit rounded down
     * to whole contracts; Integer.MAX_VALUE when there is no limit (null, unset or not positive).
     */
    public static int toPositionCap(Number limit) {
        if (limit == null) {
            return Integer.MAX_VALUE;
        }
        double value = limit.doubleValue();
        if (Double.isNaN(value) || value == Double.MAX_VALUE || value >= Integer.MAX_VALUE || value <= 0) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.floor(value);
    }

    public int getConid() {
        return conid;
    }

    public int getContractId() {
        return conid;
    }

    /** The contract, or null until its definition has arrived. */
    public Contract2 getContract() {
        return contract;
    }

    public void setContract(Contract2 contract) {
        this.contract = contract;
    }

    /** The contract's currency, or an empty string while the contract is unknown. */
    public String getCurrency() {
        Contract2 c = contract;
        return c == null ? "" : c.getCurrency();
    }

    public Quantity getQuantity() {
        return quantity;
    }

    public void setQuantity(Quantity quantity) {
        this.quantity = quantity != null ? quantity : Quantity.ZERO;
    }

    public void setQuantity(double quantity) {
        setQuantity(Quantity.of(quantity));
    }

    /** The price the position is valued at; Double.MAX_VALUE when there is none. */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /** The quantity held as a fraction; unset while the quantity is. */
    public talnozo.Fraction getPosition() {
        return talnozo.Fraction.fromDecimal(quantity);
    }

    private volatile double averageCost = Double.MAX_VALUE;

    /** What one contract of the position cost on average; Double.MAX_VALUE when not known. */
    public double getAverageCost() {
        return averageCost;
    }

    public void setAverageCost(double averageCost) {
        this.averageCost = averageCost;
    }

    /**
     * The average price of the position: its average cost over the multiplier of one price unit.
     * The position is of one contract, so every combo aggregation gives the same price.
     * Double.MAX_VALUE when the cost is not known.
     */
    public double getAverageCost(feature.combo.position.ComboPositionAggregation aggregation, double multiplier) {
        double cost = averageCost;
        if (cost == Double.MAX_VALUE || Double.isNaN(cost)) {
            return Double.MAX_VALUE;
        }
        return multiplier > 0 && multiplier != Double.MAX_VALUE ? cost / multiplier : cost;
    }

    /** Whether the position holds anything. */
    public boolean isActive() {
        return Quantity.isNonZero(quantity);
    }

    /** The side of the position, NONE when flat. */
    public FixCharUtil getSide() {
        return sideOf(FixCharUtil.NONE, quantity);
    }

    @Override
    public String toString() {
        return "Position[" + account + " " + conid + " " + quantity + " @ " + price + "]";
    }
}

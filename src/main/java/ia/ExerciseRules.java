package ia;

import java.math.BigDecimal;

import feature.combo.position.ComboPositionAggregation;
import feature.combo.position.LegPosition;

import jalrotor.def.AccountSpec;

import jclient.Contract2;
import jclient.ContractUtils;

import jcolumn.portfolio.PositionView;

import jutils.Quantity;

import talnozo.Fraction;

import talrenex.calc.CalcResult;

/**
 * One portfolio entry: the position of an account in a contract (conid) with its cost, P&L and
 * the contract it refers to. The static helpers are the value checks the portfolio columns use,
 * where Double.MAX_VALUE marks a missing value.
 */
public class ExerciseRules implements LegPosition {

    /** Tolerance below which a quantity or value counts as zero. */
    private static final double EPSILON = 1e-9;

    /** No entry: flat, no account, no contract. */
    public static final ExerciseRules EMPTY = new ExerciseRules(AccountSpec.EMPTY, 0);
    public static final ExerciseRules NONE = EMPTY;

    private final AccountSpec account;
    private final int conid;
    private Quantity quantity = Quantity.ZERO;
    private Quantity currentPosition = Quantity.ZERO;
    private double avgCost = Double.MAX_VALUE;
    private double marketPrice = Double.MAX_VALUE;
    private double realizedPnl;
    private double backoutRealizedPnl;
    private double lendingLimit;
    private double slbPositionLimit = Double.MAX_VALUE;
    private boolean costUnknown;
    private boolean hasPnl = true;
    private String positionDescription = "";
    private String comboId;
    private String comboLegKey;
    private Contract2 contract;
    private Contract2 ec;
    private ContractUtils contractDetails;

    public ExerciseRules(AccountSpec account, int conid) {
        this.account = account == null ? AccountSpec.EMPTY : account;
        this.conid = conid;
    }

    /** An entry of the default account, as virtual portfolios hold them. */
    public ExerciseRules(int conid, Quantity quantity) {
        this(AccountSpec.EMPTY, conid);
        setQuantity(quantity);
    }

    /** An entry of the default account whose size is the fraction, as hedge requests give it. */
    public ExerciseRules(int conid, Fraction quantity) {
        this(conid, quantity == null ? Quantity.ZERO : Quantity.of(quantity.toDouble()));
    }

    /**
     * Whether the exercise order is one an instruction can be given for: a real order (not the
     * default one) in an exercise mode, on a valid contract.
     */
    public static boolean allowsExercise(feature.optionexercise.instruction.OptionExerciseBehavior behavior) {
        return behavior != null && !feature.optionexercise.instruction.OptionExerciseBehavior.isDefaultInstance(behavior)
                && behavior.getMode() != feature.optionexercise.data.OptionExerciseMode.NONE
                && !Contract2.isInvalid(behavior.getContract());
    }

    /** A set value: not Double.MAX_VALUE and not NaN. */
    public static boolean isValid(double value) {
        return value != Double.MAX_VALUE && !Double.isNaN(value) && !Double.isInfinite(value);
    }

    public static boolean isValid(int value) {
        return value != Integer.MAX_VALUE;
    }

    public static boolean isValidPrice(double price) {
        return isValid(price) && price >= 0;
    }

    public static boolean isValidQuantity(double quantity) {
        return isValid(quantity);
    }

    public static boolean isZero(double value) {
        return Math.abs(value) < EPSILON;
    }

    public static boolean isNonZero(double value) {
        return isValid(value) && !isZero(value);
    }

    public static boolean isNonZero(int value) {
        return value != 0 && value != Integer.MAX_VALUE;
    }

    /** Too small to show: less than half of the smallest displayed unit (0.0001). */
    public static boolean isNegligible(double value) {
        return !isValid(value) || Math.abs(value) < 0.00005;
    }

    /** A positive, set amount is available (e.g. shares for lending). */
    public static boolean isAvailable(int amount) {
        return amount > 0 && amount != Integer.MAX_VALUE;
    }

    public static boolean isAvailable(Quantity amount) {
        return Quantity.isValid(amount) && amount.doubleValue() > 0;
    }

    public static boolean hasPosition(double quantity) {
        return isNonZero(quantity);
    }

    /**
     * What can be done with a position of this size at exercise: 1 for a long position (it can be
     * exercised), -1 for a short one (it can be assigned), 0 for none or a missing size.
     */
    public static int exerciseState(Quantity position) {
        if (Quantity.isPositive(position)) {
            return 1;
        }
        return Quantity.isNegative(position) ? -1 : 0;
    }

    /** Rounds to the nearest whole number; missing values stay as they are. */
    public static double round(double value) {
        return isValid(value) ? Math.rint(value) : value;
    }

    public static double roundDouble(double value) {
        return round(value);
    }

    public static double roundQuantity(Quantity quantity) {
        return Quantity.isValid(quantity) ? Math.rint(quantity.doubleValue()) : 0;
    }

    /** Digits after the decimal point needed to show the quantity. */
    public static int scaleOf(Quantity quantity) {
        if (!Quantity.isValid(quantity)) {
            return 0;
        }
        return Math.max(0, quantity.toBigDecimal().stripTrailingZeros().scale());
    }

    /** Digits after the decimal point needed to show the fraction; 0 for whole numbers. */
    public static int getScale(Fraction fraction) {
        if (fraction == null || fraction.getDenominator() == 0) {
            return 0;
        }
        return Math.max(0, BigDecimal.valueOf(fraction.toDouble()).stripTrailingZeros().scale());
    }

    /** A whole allocation size; the fraction was checked to be whole. */
    public static int toAllocation(Fraction fraction) {
        return toIntValue(fraction);
    }

    public static int toIntValue(Fraction fraction) {
        return fraction == null ? 0 : (int) Math.round(fraction.toDouble());
    }

    public int getId() {
        return conid;
    }

    public int getConid() {
        return conid;
    }

    /** The account id. */
    public String getAccount() {
        return account.getId();
    }

    public AccountSpec getAccountSpec() {
        return account;
    }

    public AccountSpec getAccountKey() {
        return account;
    }

    public Quantity getQuantity() {
        return quantity;
    }

    public void setQuantity(Quantity quantity) {
        this.quantity = quantity == null ? Quantity.ZERO : quantity;
    }

    public void setQuantity(double quantity) {
        setQuantity(Quantity.valueOf(quantity));
    }

    /** Sets the adjusted size for a combo leg, the plain size otherwise; returns the size now in force. */
    @Override
    public Quantity setPosition(Quantity position) {
        if (isAdjusted()) {
            setCurrentPosition(position);
            return currentPosition;
        }
        setQuantity(position);
        return quantity;
    }

    @Override
    public Quantity getPosition() {
        return quantity;
    }

    /** A leg of a combo shows its adjusted (backed-out) size. */
    @Override
    public boolean isAdjusted() {
        return comboId != null;
    }

    @Override
    public Quantity getAdjustedPosition() {
        return currentPosition;
    }

    public void setSize(double size) {
        setQuantity(size);
    }

    /** The size; backed-out combo legs count in the combo, not here, under other aggregations. */
    public Quantity getSize(ComboPositionAggregation aggregation) {
        return aggregation == ComboPositionAggregation.NONE || comboId == null ? quantity : Quantity.ZERO;
    }

    public Quantity getAmount(ComboPositionAggregation aggregation) {
        return getSize(aggregation);
    }

    /** The size held, whatever the aggregation: a combo leg's full size. */
    public Quantity getSizeInfo() {
        return quantity;
    }

    /**
     * The entry as the view shows it under the aggregation: a copy holding the size of the
     * aggregation (see getSize) with the entry's combo, contract, prices and settings.
     */
    public ExerciseRules getView(ComboPositionAggregation aggregation, PositionView view) {
        ExerciseRules copy = new ExerciseRules(account, conid);
        copy.setQuantity(getSize(aggregation));
        copy.currentPosition = currentPosition;
        copy.comboId = comboId;
        copy.comboLegKey = comboLegKey;
        copy.contract = contract;
        copy.ec = ec;
        copy.contractDetails = contractDetails;
        copy.marketPrice = marketPrice;
        copy.realizedPnl = realizedPnl;
        copy.backoutRealizedPnl = backoutRealizedPnl;
        copy.hasPnl = hasPnl;
        copy.setSettings(getSettings());
        return copy;
    }

    /** What the user set on an entry, kept when the entry is replaced: its cost and description. */
    public static final class Settings {
        private final double avgCost;
        private final boolean costUnknown;
        private final String positionDescription;

        Settings(double avgCost, boolean costUnknown, String positionDescription) {
            this.avgCost = avgCost;
            this.costUnknown = costUnknown;
            this.positionDescription = positionDescription;
        }
    }

    /** The entry's settings: average cost, whether the cost is unknown, and description. */
    public Settings getSettings() {
        return new Settings(avgCost, costUnknown, positionDescription);
    }

    /** Takes over the settings of another entry; null keeps the entry's own. */
    public void setSettings(Settings settings) {
        if (settings == null) {
            return;
        }
        avgCost = settings.avgCost;
        costUnknown = settings.costUnknown;
        setPositionDescription(settings.positionDescription);
    }

    public Quantity getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(Quantity currentPosition) {
        this.currentPosition = currentPosition == null ? Quantity.ZERO : currentPosition;
    }

    public double getAvgCost() {
        return avgCost;
    }

    public void setAvgCost(double avgCost) {
        this.avgCost = avgCost;
    }

    /** The average cost as a result; invalid when unknown. */
    @Override
    public CalcResult getAvgCost(ComboPositionAggregation aggregation, PositionView view) {
        return isValid(avgCost) ? new CalcResult(avgCost) : CalcResult.INVALID;
    }

    /** The average price paid per unit: the average cost kept for this position. */
    public CalcResult getAveragePrice(ComboPositionAggregation aggregation, PositionView view) {
        return getAvgCost(aggregation, view);
    }

    /** The average price for the contract group; Double.MAX_VALUE when unknown or the group is another contract's. */
    public double calcAveragePrice(ComboPositionAggregation aggregation, talrenex.ContractPositionGroup group) {
        if (group != null && group.getConid() != getConid()) {
            return Double.MAX_VALUE;
        }
        return isValid(avgCost) ? avgCost : Double.MAX_VALUE;
    }

    @Override
    public void setAvgCost(CalcResult avgCost) {
        setAvgCost(CalcResult.isValid(avgCost) ? avgCost.getValue() : Double.MAX_VALUE);
    }

    public boolean isCostUnknown() {
        return costUnknown || !isValid(avgCost);
    }

    public void setCostUnknown(boolean costUnknown) {
        this.costUnknown = costUnknown;
    }

    public void setHasPnl(boolean hasPnl) {
        this.hasPnl = hasPnl;
    }

    public String getPositionDescription() {
        return positionDescription;
    }

    public void setPositionDescription(String positionDescription) {
        this.positionDescription = positionDescription == null ? "" : positionDescription;
    }

    public String getComboId() {
        return comboId;
    }

    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    /** The key of the combo leg this entry belongs to; null for an outright position. */
    public String getComboLegKey() {
        return comboLegKey != null ? comboLegKey : (comboId == null ? null : comboId + ":" + conid);
    }

    public Contract2 getContract() {
        return contract;
    }

    /** Whether the contract of the position has expired; a position without a contract has not. */
    public boolean isExpired() {
        return Contract2.isExpired( contract);
    }

    public void setContract(Contract2 contract) {
        this.contract = contract;
    }

    /** The contract record the entry's prices and format come from. */
    public Contract2 getRecord() {
        return ec != null ? ec : contract;
    }

    public Contract2 getPositionContract() {
        return getRecord();
    }

    public Contract2 getEc() {
        return ec;
    }

    public void setEc(Contract2 ec) {
        this.ec = ec;
    }

    public ContractUtils getContractDetails() {
        return contractDetails;
    }

    public void setContractDetails(ContractUtils contractDetails) {
        this.contractDetails = contractDetails;
    }

    public String getDescription() {
        Contract2 c = getRecord();
        return c != null ? c.getDescription() : positionDescription;
    }

    public double getPrice() {
        return marketPrice;
    }

    public void setPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    /** Quantity times price; MAX_VALUE while price or quantity is unknown. */
    public double getMarketValue() {
        if (!isValid(marketPrice) || !Quantity.isValid(quantity)) {
            return Double.MAX_VALUE;
        }
        return quantity.doubleValue() * marketPrice;
    }

    /** The market value as a result; NOT_AVAILABLE while price or quantity is unknown. */
    public CalcResult getAggregateValue() {
        double value = getMarketValue();
        return isValid(value) ? new CalcResult(value) : CalcResult.NOT_AVAILABLE;
    }

    /** Market value less cost; MAX_VALUE when either is unknown or the entry has no P&L. */
    public double getUnrealizedPnl() {
        double value = getMarketValue();
        if (!hasPnl || !isValid(value) || isCostUnknown()) {
            return Double.MAX_VALUE;
        }
        return value - quantity.doubleValue() * avgCost;
    }

    public double getRealizedPnl() {
        return hasPnl ? realizedPnl + backoutRealizedPnl : Double.MAX_VALUE;
    }

    public void setRealizedPnl(double realizedPnl) {
        this.realizedPnl = realizedPnl;
    }

    public void setBackoutRealizedPnl(double backoutRealizedPnl) {
        this.backoutRealizedPnl = backoutRealizedPnl;
    }

    /** Unrealized plus realized P&L of the view; 0 for parts that are unknown. */
    public double getGain(ComboPositionAggregation aggregation, PositionView view) {
        if (!Quantity.isNonZero(getSize(aggregation))) {
            double realized = getRealizedPnl();
            return isValid(realized) ? realized : 0;
        }
        double unrealized = getUnrealizedPnl();
        double realized = getRealizedPnl();
        return (isValid(unrealized) ? unrealized : 0) + (isValid(realized) ? realized : 0);
    }

    public double getLendingLimit() {
        return lendingLimit;
    }

    public void setLendingLimit(double lendingLimit) {
        this.lendingLimit = lendingLimit;
    }

    /** The most of the position the account may lend out; Double.MAX_VALUE while none is set. */
    public double getSlbPositionLimit() {
        return slbPositionLimit;
    }

    public void setSlbPositionLimit(double slbPositionLimit) {
        this.slbPositionLimit = slbPositionLimit;
    }

    @Override
    public String toString() {
        return account.getId() + "/" + conid + " " + quantity;
    }
}

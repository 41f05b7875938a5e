/*
 * Wraps one partition Position as a PortfolioPosition for the benchmark. Quantities, prices, costs
 * and P&L come from the wrapped position, while expiry, strike, symbol, greeks and combo facts
 * come from the contract the benchmark values it by, which may differ from the position's own.
 * Getters that read the contract check it with Contract2.isNull first and fall back to MAX_VALUE,
 * an empty string, false or ColumnFilter.DEFAULT. A side recorded through setSide overrides the
 * side derived from the size in getSide, and a PartitionItem can be linked to the position.
 */
package feature.benchmarker.partition;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.PortfolioPartitionSnapshot$ValueChangeSource;
import feature.partitions.Position;
import feature.pnl.DailyPnLTooltip;

import app.portfolio.ExerciseRules;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.List;

import jalrotor.def.AccountSpec;
import jalrotor.export.ExportFormat;

import jclient.Contract2;
import jclient.Record;
import jclient.record.KeepAlivePreference;

import jcolumn.UnrPnLColumn;
import jcolumn.portfolio.PositionView;

import jfix.Bucket;
import jfix.ColumnFilter;
import jfix.FixCharUtil;

import jutils.Quantity;
import jutils.StringUtils;

import portfolio.PortfolioPosition;

import talnozo.Fraction;
import talnozo.Numeric;

import talrenex.calc.CalcResult;
import talrenex.calc.CalcView;

/**
 * A position of a benchmarked partition: the partition's position in one contract, shown with the
 * contract the benchmark values it by, and the side it is held on. The item of the partition
 * built from its fills, if any, is linked to it.
 */
public class BenchmarkedPosition implements PortfolioPosition<Position> {

    private final Position position;
    private final Contract2 contract;
    /**
     * Starts at NONE, and setSide never stores null, so getSide can test against NONE to see
     * whether a side was recorded; volatile lets a side or item set on one thread be seen by
     * readers on another.
     */
    private volatile FixCharUtil side = FixCharUtil.NONE;
    private volatile PartitionItem partitionItem;

    /** The contract may be null: the position's own contract is used then. */
    public BenchmarkedPosition(Position position, Contract2 contract) {
        this.position = position;
        // With a null contract the field holds the very instance the position returns, so
        // isSynthetic, which compares references, reports false.
        this.contract = contract != null ? contract : position.getContract();
    }

    /** The side a size is held on: BUY for a long size, SELL for a short one, the flat side for none. */
    public static FixCharUtil sideOf(FixCharUtil flatSide, Quantity quantity) {
        return ExerciseRules.sideOf(flatSide, quantity);
    }

    /** The side of a traded size, as sideOf. */
    public static FixCharUtil sideOfQuantity(FixCharUtil flatSide, double quantity) {
        // A zero size, or one StringUtils.isValidNonZero rejects, returns the flat side without
        // building a Quantity.
        return StringUtils.isValidNonZero(quantity) ? ExerciseRules.sideOf(flatSide, Quantity.of(quantity)) : flatSide;
    }

    public Position getPartitionPosition() {
        return position;
    }

    /** Records the side; a change is told to the position's listeners through onSideChanged. */
    public void setSide(FixCharUtil side, PortfolioPartitionSnapshot$ValueChangeSource source) {
        FixCharUtil previous = this.side;
        // Null is stored as NONE, so passing null while the side is already NONE fires nothing.
        this.side = side == null ? FixCharUtil.NONE : side;
        // Sides are compared by reference, and onSideChanged runs only when the stored side
        // actually differs.
        if (previous != this.side) {
            onSideChanged(this.side, source);
        }
    }

    public PartitionItem getPartitionItem() {
        return partitionItem;
    }

    public void setPartitionItem(PartitionItem item) {
        this.partitionItem = item;
    }

    @Override
    public Contract2 getEc() {
        return contract;
    }

    @Override
    public ColumnFilter getColumnFilter() {
        return Contract2.isNull(contract) ? ColumnFilter.DEFAULT : contract.getColumnFilter();
    }

    @Override
    public int getConid() {
        return position.getConid();
    }

    @Override
    public AccountSpec getAccount() {
        return position.getAccount();
    }

    @Override
    public boolean isClosed() {
        return !position.hasPosition();
    }

    @Override
    public String getExternalId() {
        // Joins the account and the contract id with a colon, so one account's positions in
        // different contracts get distinct ids.
        return getAccount() + ":" + getConid();
    }

    @Override
    public boolean hasPosition() {
        return position.hasPosition();
    }

    @Override
    public boolean hasPosition(ComboPositionAggregation context) {
        return position.hasPosition(context);
    }

    @Override
    public boolean hasValidPosition(ComboPositionAggregation context) {
        return position.hasQuantity(context);
    }

    @Override
    public boolean isZeroPosition() {
        // Always reads the size without combo aggregation, whatever context other calls use.
        return position.quantity(ComboPositionAggregation.NONE).isZero();
    }

    /** The position is built for the benchmark rather than held in the account. */
    @Override
    public boolean isSynthetic() {
        // A reference comparison, so a contract with the same id but a different instance also
        // counts as synthetic.
        return contract != position.getContract();
    }

    @Override
    public boolean isHidden() {
        return position.isHidden();
    }

    @Override
    public double getMarketPrice() {
        return position.getMarketPrice();
    }

    @Override
    public boolean isDerivative() {
        return !Contract2.isNull(contract) && contract.isDerivative();
    }

    @Override
    public List<Position> getLegList() {
        return Collections.singletonList(position);
    }

    /** Days until the contract expires; MAX_VALUE for a contract without expiry. */
    @Override
    public int getDaysToExpiry() {
        LocalDate expiry = Contract2.isNull(contract) ? null : contract.getExpiryDate();
        // Counts from today; a past expiry gives a negative number, e.g. an expiry three days ago
        // gives -3.
        return expiry == null ? Integer.MAX_VALUE : (int) ChronoUnit.DAYS.between(LocalDate.now(), expiry);
    }

    @Override
    public double getUnderlyingPrice() {
        Contract2 underlying = Contract2.isNull(contract) ? null : contract.getUnderlying();
        if (Contract2.isNull(underlying)) {
            return Double.MAX_VALUE;
        }
        // Takes the quote shown for the underlying from its record, accepting a cached instrument
        // state.
        return underlying.getRecord().getInstrumentState(KeepAlivePreference.CACHE_IS_OK).getPrice(Record.PriceUsage.SHOW_QUOTE);
    }

    @Override
    public double getStrike() {
        return Contract2.isNull(contract) ? Double.MAX_VALUE : contract.getStrike();
    }

    @Override
    public boolean isExpired() {
        return !Contract2.isNull(contract) && contract.isExpired();
    }

    @Override
    public String getBucketName() {
        return getCurrency();
    }

    /** Positions are grouped by currency. */
    @Override
    public Bucket getBucket() {
        // A new Bucket is built on each call from the currency name.
        return new Bucket(getBucketName());
    }

    @Override
    public boolean isCombo() {
        return !Contract2.isNull(contract) && contract.isCombo();
    }

    @Override
    public boolean isMultiLeg() {
        return isCombo();
    }

    @Override
    public CalcResult getGreeks() {
        return position.deltaResult();
    }

    @Override
    public boolean isGreeksEnabled() {
        return !Contract2.isNull(contract) && contract.hasGreeks();
    }

    @Override
    public void onSideChanged(FixCharUtil newSide, PortfolioPartitionSnapshot$ValueChangeSource source) {
        StringUtils.log("Benchmarker: side of " + getConid() + " is now " + newSide + " (" + source + ")");
    }

    @Override
    public Numeric getPositionNumeric() {
        return position.getQuantity();
    }

    @Override
    public String formatPosition(Fraction fraction) {
        return Fraction.format(position.getQuantity());
    }

    @Override
    public Quantity getPosition(ComboPositionAggregation context) {
        return position.quantity(context);
    }

    @Override
    public boolean isEcMatch(Contract2 other) {
        // Matches on contract id alone; a null contract never matches.
        return !Contract2.isNull(other) && other.getConid() == getConid();
    }

    /** A contract of another id must be looked up again. */
    @Override
    public boolean needsEcRefresh(Contract2 other) {
        // A refresh is needed when no contract is held, or when a non-null contract carries
        // another id; a null argument alone does not ask for one.
        return Contract2.isNull(contract) || (other != null && other.getConid() != contract.getConid());
    }

    @Override
    public boolean acceptsEc(Contract2 other) {
        return isEcMatch(other);
    }

    @Override
    public double getCostBasis(ComboPositionAggregation context) {
        return position.getCost(context).getValue();
    }

    @Override
    public double computeCost(Quantity size) {
        double average = position.getAveragePriceValue();
        if (size == null || !StringUtils.isValid(average)) {
            return Double.MAX_VALUE;
        }
        double quantity = position.quantity(ComboPositionAggregation.NONE).doubleValue();
        // The multiplier is recovered from the stored cost: quantity 10, average 50 and cost 50000
        // give 50000 / (10 × 50) = 100. A flat position uses 1.
        double multiplier = quantity == 0 ? 1 : position.getCost(ComboPositionAggregation.NONE).getValue() / (quantity * average);
        // Continuing the example, size 3 costs 3 × 50 × 100 = 15000; a multiplier
        // StringUtils.isValid rejects falls back to 1.
        return size.doubleValue() * average * (StringUtils.isValid(multiplier) ? multiplier : 1);
    }

    @Override
    public double getLegsAvgCost() {
        return position.getAveragePriceValue();
    }

    @Override
    public double computeValue(CalcView calcView) {
        return position.getMarketValue();
    }

    /** The market value, moved by the change of the underlying's price times the position's delta. */
    @Override
    public double computeValue(double underlyingAdjustment, boolean recalculate, CalcView calcView,
            DailyPnLTooltip pnlDetails, ComboPositionAggregation context) {
        double value = position.positionCash(context);
        // An adjustment of zero, or one that is not valid, returns the position cash unchanged, as
        // does cash that is not valid.
        if (!StringUtils.isValid(value) || !StringUtils.isValidNonZero(underlyingAdjustment)) {
            return value;
        }
        double delta = position.deltaResult().getValue();
        // Cash 1000, delta 50 and an underlying move of 2 give 1000 + 50 × 2 = 1100; without a
        // valid delta the cash is returned as is.
        return StringUtils.isValid(delta) ? value + delta * underlyingAdjustment : value;
    }

    @Override
    public String getSymbol() {
        return Contract2.isNull(contract) ? "" : contract.getSymbol();
    }

    @Override
    public String getCurrency() {
        return position.getCurrency();
    }

    @Override
    public String getDescription() {
        return Contract2.isNull(contract) ? "" : contract.getDescription();
    }

    @Override
    public String getExchange() {
        return Contract2.isNull(contract) ? "" : contract.getExchange();
    }

    @Override
    public String toExportString(ExportFormat format, boolean withHeader) {
        // Tab for the TAB format, a comma for every other format.
        String separator = format == ExportFormat.TAB ? "\t" : ",";
        // formatPosition ignores its fraction argument, so passing null is harmless.
        String line = String.join(separator, getSymbol(), String.valueOf(getConid()), formatPosition(null),
                String.valueOf(getMarketPrice()), String.valueOf(position.getMarketValue()), getCurrency());
        // With a header, the column names come first, followed by a newline and then the data row.
        return withHeader
                ? String.join(separator, "Symbol", "Conid", "Position", "Price", "Value", "Currency") + "\n" + line
                : line;
    }

    @Override
    public double getImpliedValue() {
        return position.getMarketValue();
    }

    /** The delta-adjusted value; the market value where there is no delta. */
    @Override
    public double getExposure() {
        double delta = position.deltaResult().getValue();
        double price = getUnderlyingPrice();
        // Delta 50 with an underlying price of 20 gives 1000; if either value fails
        // StringUtils.isValid, the market value is returned instead.
        return StringUtils.isValid(delta) && StringUtils.isValid(price) ? delta * price : position.getMarketValue();
    }

    @Override
    public double getDailyPnl() {
        // Taken as the unrealized P&L without combo aggregation, in the portfolio view, as a shown
        // value.
        return position.unrealizedPnl(ComboPositionAggregation.NONE, PositionView.PORTFOLIO,
                UnrPnLColumn.ShowState.SHOW_VALUE).getValue();
    }

    @Override
    public double getTotalPnl() {
        double unrealized = getDailyPnl();
        double realized = position.realizedPnl().getValue();
        // Only the unrealized part is checked, and when it is not valid the total is reported as
        // unknown (MAX_VALUE).
        return StringUtils.isValid(unrealized) ? unrealized + realized : Double.MAX_VALUE;
    }

    @Override
    public CalcResult getRealizedPnl(ComboPositionAggregation context, PositionView posView) {
        return position.realizedPnl();
    }

    @Override
    public CalcResult getUnrealizedPnl(ComboPositionAggregation context, PositionView posView, UnrPnLColumn.ShowState state) {
        return position.unrealizedPnl(context, posView, state);
    }

    @Override
    public int getDecimalDigits() {
        // Values are always shown with two decimals, whatever the contract.
        return 2;
    }

    @Override
    public CalcResult getAvgPrice(ComboPositionAggregation context) {
        return position.getAveragePrice(context);
    }

    @Override
    public CalcResult getAvgCost(ComboPositionAggregation context, PositionView posView) {
        // Returns the same average price as getAvgPrice; the view argument is not used.
        return position.getAveragePrice(context);
    }

    /** The side recorded for the benchmark; the side of the size where none was recorded. */
    @Override
    public FixCharUtil getSide(ComboPositionAggregation context) {
        // A recorded side wins; otherwise the side follows the sign of the size under the given
        // aggregation, with NONE for a flat position.
        return side != FixCharUtil.NONE ? side : sideOf(FixCharUtil.NONE, getPosition(context));
    }
}

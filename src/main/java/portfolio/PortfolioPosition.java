package portfolio;

import java.util.List;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.PortfolioPartitionSnapshot$ValueChangeSource;
import feature.pnl.DailyPnLTooltip;

import jalrotor.def.AccountSpec;
import jalrotor.export.ExportFormat;

import jclient.Contract2;

import jcolumn.UnrPnLColumn;
import jcolumn.portfolio.PositionView;

import jfix.Bucket;
import jfix.ColumnFilter;
import jfix.FixCharUtil;

import jutils.Quantity;

import talnozo.Fraction;
import talnozo.Numeric;

import talrenex.calc.CalcResult;
import talrenex.calc.CalcView;
import talrenex.calc.PnlCalculator;

/**
 * A position of the portfolio in one instrument or combo, with its legs of type T: size, cost,
 * value and P&L, as the portfolio pages, the partitions and the benchmarker read them.
 */
public interface PortfolioPosition<T> extends jalrotor.portfolio.Position, Account {

    /** The instrument held; for a combo, the combo contract. */
    Contract2 getEc();

    ColumnFilter getColumnFilter();

    int getConid();

    AccountSpec getAccount();

    boolean isClosed();

    String getExternalId();

    boolean hasPosition();

    boolean hasPosition(ComboPositionAggregation context);

    /** Whether the position's size is known for the aggregation. */
    boolean hasValidPosition(ComboPositionAggregation context);

    boolean isZeroPosition();

    boolean isSynthetic();

    boolean isHidden();

    double getMarketPrice();

    boolean isDerivative();

    /** The legs of the position; one entry for a single instrument. */
    List<T> getLegList();

    int getDaysToExpiry();

    double getUnderlyingPrice();

    double getStrike();

    boolean isExpired();

    String getBucketName();

    Bucket getBucket();

    boolean isCombo();

    boolean isMultiLeg();

    CalcResult getGreeks();

    boolean isGreeksEnabled();

    /** Told when the side of the position flips. */
    void onSideChanged(FixCharUtil newSide, PortfolioPartitionSnapshot$ValueChangeSource source);

    Numeric getPositionNumeric();

    String formatPosition(Fraction fraction);

    Quantity getPosition(ComboPositionAggregation context);

    /** Whether the instrument is the one this position is held in. */
    boolean isEcMatch(Contract2 contract);

    /** Whether the instrument must be looked up again, e.g. after the side flipped. */
    boolean needsEcRefresh(Contract2 contract);

    boolean acceptsEc(Contract2 contract);

    double getCostBasis(ComboPositionAggregation context);

    /** The cost of the given size at the position's average cost. */
    double computeCost(Quantity size);

    double getLegsAvgCost();

    double computeValue(CalcView calcView);

    double computeValue(double underlyingAdjustment, boolean recalculate, CalcView calcView,
            DailyPnLTooltip pnlDetails, ComboPositionAggregation context);

    String getSymbol();

    String getCurrency();

    String getDescription();

    String getExchange();

    /** One line of an export of the portfolio, with the header line first when asked. */
    String toExportString(ExportFormat format, boolean withHeader);

    double getImpliedValue();

    double getExposure();

    double getDailyPnl();

    double getTotalPnl();

    CalcResult getRealizedPnl(ComboPositionAggregation context, PositionView posView);

    CalcResult getUnrealizedPnl(ComboPositionAggregation context, PositionView posView,
            UnrPnLColumn.ShowState state);

    int getDecimalDigits();

    CalcResult getAvgPrice(ComboPositionAggregation context);

    CalcResult getAvgCost(ComboPositionAggregation context, PositionView posView);

    FixCharUtil getSide(ComboPositionAggregation context);

    /** The cost of one unit of the position for the view: its average cost. */
    @Override
    default CalcResult getCostBasis(ComboPositionAggregation context, PositionView posView) {
        return getAvgCost(context, posView);
    }

    /** The trades of the position's account in its contract, as the session's trades module keeps them. */
    default List<?> getTrades() {
        jclient.ClientContext client = jclient.ClientContext.getInstance();
        talrenex.PositionSnapshot snapshot = client == null ? null
                : client.getTradesModule().getSnapshot(getAccount(), getConid());
        return snapshot == null ? java.util.Collections.emptyList() : snapshot.getTrades();
    }

    /** The contract as the size displays see it. */
    default jclient.ContractDetails getContractDetails() {
        return getContract();
    }

    /** Whether the size shows as an amount with decimals: crypto currencies and currency pairs. */
    default boolean hasAmountFormat() {
        Contract2 c = getContract();
        return c != null && (c.isCrypto() || c.isForex());
    }

    /** Whether the figures of the position are incomplete: no valid size or no market price yet. */
    default boolean isIncomplete() {
        double price = getMarketPrice();
        return !hasValidPosition(ComboPositionAggregation.NONE) || price == Double.MAX_VALUE || Double.isNaN(price);
    }

    /** Whether the unrealized P&L of the position cannot be computed yet. */
    default boolean isPnlUnknown() {
        CalcResult pnl = getUnrealizedPnl(ComboPositionAggregation.NONE, PositionView.PORTFOLIO, UnrPnLColumn.ShowState.SHOW_VALUE);
        return pnl == null || !jutils.StringUtils.isValid(pnl.getValue());
    }

    /**
     * Whether the position holds the contract: it is the position's instrument, or the instrument
     * of one of its legs.
     */
    default boolean contains(Contract2 contract) {
        if (contract == null) {
            return false;
        }
        if (isEcMatch(contract)) {
            return true;
        }
        List<T> legs = getLegList();
        if (legs != null) {
            for (T leg : legs) {
                if (leg instanceof PortfolioEntry && ((PortfolioEntry<?>) leg).conid() == contract.getConid()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The account the position is held in; the same as getAccount. */
    default AccountSpec getSpec() {
        return getAccount();
    }

    /** Whether the position is held in the contract: its contract matches. */
    @Override
    default boolean isForAccount(Contract2 account) {
        return account != null && isEcMatch(account);
    }

    default Contract2 getContract() {
        return getEc();
    }

    default Contract2 contract() {
        return getEc();
    }

    default AccountSpec getAccountSpec() {
        return getAccount();
    }

    default AccountSpec accountSpec() {
        return getAccount();
    }

    default int conid() {
        return getConid();
    }

    default List<T> legs() {
        return getLegList();
    }

    default List<T> getEntries() {
        return getLegList();
    }

    default List<T> entries() {
        return getLegList();
    }

    /** The size held for the aggregation. */
    default Quantity getQuantity(ComboPositionAggregation context) {
        return getPosition(context);
    }

    /** The size held, legs not aggregated. */
    default Quantity getQuantity() {
        return getPosition(ComboPositionAggregation.NONE);
    }

    /** The market value held for the aggregation: price times size times multiplier; Double.MAX_VALUE when either is missing. */
    default double getMarketValue(ComboPositionAggregation context) {
        double price = getMarketPrice();
        Quantity size = getPosition(context);
        if (price == Double.MAX_VALUE || Double.isNaN(price) || !Quantity.isValid(size)) {
            return Double.MAX_VALUE;
        }
        double multiplier = getEc() == null || getEc().getMultiplier() <= 0 ? 1 : getEc().getMultiplier();
        return price * size.doubleValue() * multiplier;
    }

    /** The value of the size held in the view at the view's average cost; the market value when there is no cost. */
    default CalcResult getResult(ComboPositionAggregation context, PositionView posView) {
        CalcResult cost = getAvgCost(context, posView);
        Quantity size = getPosition(context);
        if (cost != null && cost.hasValue() && Quantity.isValid(size)) {
            double multiplier = getEc() == null || getEc().getMultiplier() <= 0 ? 1 : getEc().getMultiplier();
            return new CalcResult(cost.getValue() * size.doubleValue() * multiplier);
        }
        return new CalcResult(getMarketValue(context));
    }

    /** The average cost as the portfolio shows it. */
    default CalcResult getAverageCost(ComboPositionAggregation context) {
        return getAvgCost(context, PositionView.PORTFOLIO);
    }

    /** The realized P&L as the portfolio shows it; its remark, if any, goes to the calculator. */
    default double realizedPnl(PnlCalculator calculator) {
        CalcResult result = getRealizedPnl(ComboPositionAggregation.NONE, PositionView.PORTFOLIO);
        if (result == null) {
            return Double.MAX_VALUE;
        }
        if (calculator != null && result.hasRemark()) {
            calculator.addRemark(result.getRemark());
        }
        return result.getValue();
    }

    /** The contract id the position's cost figures are kept under. */
    default int getPositionSize() {
        return getConid();
    }

    /** The name of the position's contract: its description, else its symbol. */
    default String getCode() {
        String description = getDescription();
        return description != null && !description.isEmpty() ? description : getSymbol();
    }

    /** A non-zero size is held. */
    default boolean isHeld() {
        return hasPosition() && !isZeroPosition();
    }

    /** The last action a liquidation takes on the position: HOLD while a size is held, else none. */
    default String getLastAction() {
        return isHeld() ? pelbetec.LiquidateLastAction.HOLD : null;
    }

    /** The amount one unit of the position is priced at: its market price. */
    default double getAmount() {
        return getMarketPrice();
    }

    /** Open and holding a size. */
    default boolean isLive() {
        return !isClosed() && hasPosition();
    }

    /** Open but without a size yet, e.g. while its order is being filled. */
    default boolean isPending() {
        return !isClosed() && !hasPosition();
    }

    /** Made up by the client rather than reported by the server. */
    default boolean isSpecial() {
        return isSynthetic();
    }

    /** The key of the combo as text; null for a position in a single instrument. */
    default String getComboKey() {
        Contract2 contract = getEc();
        if (!isCombo() || contract == null || contract.getComboKey() == null) {
            return null;
        }
        return String.valueOf(contract.getComboKey());
    }

    /** The number of positions it stands for: its legs for a combo, else 1. */
    default int getPositionCount() {
        return isCombo() ? getLegList().size() : 1;
    }

    /** The size held, legs not aggregated. */
    default Quantity getHolding() {
        return getPosition(ComboPositionAggregation.NONE);
    }

    /** The size held for the aggregation. */
    default Quantity getAmount(ComboPositionAggregation context) {
        return getPosition(context);
    }

    /** The average price, legs not aggregated; Double.MAX_VALUE when unknown. */
    default double getAveragePrice() {
        CalcResult price = getAvgPrice(ComboPositionAggregation.NONE);
        return price == null || !price.hasValue() ? Double.MAX_VALUE : price.getValue();
    }

    /** The prior close of the contract; Double.MAX_VALUE when unknown. */
    default double getClosePrice() {
        Contract2 contract = getEc();
        return contract == null ? Double.MAX_VALUE : contract.getQuote().getClosePrice();
    }

    /** The average cost of the size held for the aggregation, as the view counts it. */
    default CalcResult getCalculatedValue(ComboPositionAggregation context, PositionView posView) {
        return getAvgCost(context, posView);
    }

    /** The average cost of a combo for the aggregation, as the portfolio counts it. */
    default CalcResult getComboValue(ComboPositionAggregation context) {
        return getAvgCost(context, PositionView.PORTFOLIO);
    }

    /** The value of the size held, legs not aggregated. */
    default CalcResult getAggregateValue() {
        return getResult(ComboPositionAggregation.NONE, PositionView.PORTFOLIO);
    }

    /** The value of the size held for the aggregation, as the view counts it. */
    default CalcResult getNetValue(ComboPositionAggregation context, PositionView posView) {
        return getResult(context, posView);
    }

    /** The cost of the size held, legs not aggregated. */
    default double getTotalCost() {
        return getCostBasis(ComboPositionAggregation.NONE);
    }

    /** The total P&L for STANDARD, the P&L since the prior close for DAILY. */
    default double getPnl(talrenex.calc.PnlType type) {
        return type == talrenex.calc.PnlType.DAILY ? getDailyPnl() : getTotalPnl();
    }

    /** The P&L of the size held for the aggregation, as the view counts it: its unrealized P&L. */
    default CalcResult calculate(ComboPositionAggregation context, PositionView posView) {
        return getUnrealizedPnl(context, posView, UnrPnLColumn.ShowState.SHOW_VALUE);
    }

    /** The average cost for the aggregation, as the trades view counts it. */
    default CalcResult getCalc(ComboPositionAggregation context) {
        return getAvgCost(context, PositionView.TRADES);
    }

    /** Whether the position belongs to the contract (the account's resolved contract). */
    default boolean matchesContract(Contract2 contract) {
        return contract != null && isEcMatch(contract);
    }

    /** Whether the position combines several legs into one, as a combo does. */
    default boolean isCombined() {
        return isCombo() || isMultiLeg();
    }
}

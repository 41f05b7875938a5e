package talrenex;

import java.util.concurrent.CompletableFuture;

import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jutils.Quantity;

/** The position of one account in one contract, with the values computed from its trades. */
public interface TradingSnapshot {

    int getConId();

    AccountSpec getAccount();

    /** The position now, in contract units. */
    Quantity getPositionAmount();

    /** Recomputes the values from the latest trades and prices. */
    void update();

    default int getConid() { return getConId(); }

    /** The contract of the position; by default one known only by its conid. */
    default Contract2 getContract() { return new Contract2(getConId(), null, null, null, null); }

    default int getId() { return getConId(); }

    /** Key of the legs of a combo position; null for any other position. */
    default String getComboKey() {
        Contract2 contract = getContract();
        return contract != null && contract.isCombo() ? contract.getLegsKey() : null;
    }

    /** The symbol of the position's contract. */
    default String getSymbol() {
        Contract2 contract = getContract();
        return contract == null ? null : contract.getSymbol();
    }

    default Quantity position() { return getPositionAmount(); }

    default Quantity getPosition() { return getPositionAmount(); }

    default Quantity getPositionQty() { return getPositionAmount(); }

    default Quantity getPositions() { return getPositionAmount(); }

    /** The quantity held that an order may use up: the position itself. */
    default Quantity getAvailableQuantity() { return getPositionAmount(); }

    /** The open position in contract units; 0 when unknown. */
    default double getOpenQuantity() {
        Quantity position = getPositionAmount();
        return Quantity.isValid(position) ? position.doubleValue() : 0.0;
    }

    /** The open position as the aggregation counts it; a single contract counts as itself. */
    default double getComboQuantity(feature.combo.position.ComboPositionAggregation aggregation) {
        return getOpenQuantity();
    }

    /** The open position as the aggregation counts it, as {@link #getComboQuantity}. */
    default Quantity getPosition(feature.combo.position.ComboPositionAggregation aggregation) {
        return Quantity.of(getComboQuantity(aggregation));
    }

    /** The average cost of one unit of the position for the view; a snapshot that keeps no cost has none. */
    default talrenex.calc.CalcResult getCost(feature.combo.position.ComboPositionAggregation aggregation, jcolumn.portfolio.PositionView view) {
        return talrenex.calc.CalcResult.NONE;
    }

    /**
     * The P&L of the position at the price (at the market price when useMarketPrice), the part the
     * mode selects; Double.MAX_VALUE for a snapshot that keeps no cost.
     */
    default double calculatePnl(double price, boolean useMarketPrice, talrenex.calc.PnlMode mode,
            feature.combo.position.ComboPositionAggregation aggregation, feature.pnl.DailyPnLTooltip tooltip) {
        return Double.MAX_VALUE;
    }

    /** The fills that built the position; a snapshot that keeps no fills has none. */
    default java.util.List<TradeRecord> getFills() {
        return java.util.Collections.emptyList();
    }

    /** The allocation of the position over its accounts, once the values are loaded. */
    default CompletableFuture<AllocationTracker> getAllocations() {
        return whenReady();
    }

    /** The quantity of the position the hedge counts for puts bought: the position itself. */
    default Quantity getPrice() { return getPositionAmount(); }

    /**
     * Completes when the values are loaded, with the allocation of this position: a tracker for its
     * account holding the position. A snapshot that loads nothing later is ready at once.
     */
    default CompletableFuture<AllocationTracker> whenReady() {
        AllocationTracker tracker = new AllocationTracker(getAccount());
        tracker.accumulate(getAccount(), getPositionAmount());
        return CompletableFuture.completedFuture(tracker);
    }

    /**
     * The mark price of the contract changed: the values are recomputed. A snapshot that keeps no
     * price of its own recomputes from its own data; with {@code notify} its listeners hear of it.
     */
    default void update(double markPrice, boolean notify) { update(); }

    /** Writes a line describing the position to the debug dump. */
    default void appendTo(twslaunch.jutils.DebugWriter buffer) {
        buffer.write(getClass().getSimpleName() + " account=" + getAccount() + " conid=" + getConId()
                + " position=" + getPositionAmount());
    }
}

package talrenex;

/**
 * The last trade an average cost calculation applied, as it was applied: its key, quantity and
 * total cost. An amendment of that trade is undone against these values.
 */
final class BotAction {
    private final TradeKey key;
    private final double quantity;
    private final double totalCost;

    private BotAction(TradeKey key, double quantity, double totalCost) {
        this.key = key;
        this.quantity = quantity;
        this.totalCost = totalCost;
    }

    /** The trade as applied with the params' cost multiplier. */
    static BotAction create(PnlTrade trade, ia.PnlParams params) {
        double multiplier = params == null ? 1 : params.tradeCostMultiplier();
        return new BotAction(trade.key(), trade.quantity(), trade.cost(multiplier));
    }

    static TradeKey keyOf(BotAction action) {
        return action.key;
    }

    static double quantityOf(BotAction action) {
        return action.quantity;
    }

    static double totalCostOf(BotAction action) {
        return action.totalCost;
    }

    @Override
    public String toString() {
        return key + " qty=" + quantity + " cost=" + totalCost;
    }
}

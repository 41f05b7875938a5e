package trader.rebalance.portfolio;

/**
 * Tag type of the package-internal constructors (such as TradeableContextMenu's); it has no
 * instances, callers pass null.
 */
final class ContextMenuAccess {
    private ContextMenuAccess() {
    }
}

package trader.extendedentry.attached;

/**
 * How an attached order relates to its parent: a profit taker or stop loss, one leg of a hedge,
 * or an order in the parent's account.
 */
public enum AttachedRule {
    PROFIT_TAKER,
    HEDGE,
    SAME_ACCOUNT
}

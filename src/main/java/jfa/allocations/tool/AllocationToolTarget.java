package jfa.allocations.tool;

/**
 * What the allocation tool is asked to reach: the kind of target, its amount and how the amount is
 * spread over the accounts.
 */
public class AllocationToolTarget {

    /** The kinds of target. */
    public enum TargetType {
        /** Each position grows by the amount. */
        POSITION_INCREASE_BY("INC"),
        /** Each position shrinks by the amount. */
        POSITION_DECREASE_BY("DEC"),
        /** Each account gets an amount based on a measure of the account. */
        ALLOCATE_BASED_ON("BASED"),
        /** A total is spread over the accounts based on a measure of each account. */
        ALLOCATE_TOTAL_BASED_ON("TOTAL"),
        /** Spread so as to harvest tax losses. */
        ALLOCATE_BASED_ON_TAX_HRV("TAXHRV"),
        /** Spread like the recent trades were. */
        ALLOCATE_FROM_RECENT_TRADES("RECENT"),
        /** Amounts typed in by hand. */
        MANUAL("MANUAL");

        private final String shortName;

        TargetType(String shortName) {
            this.shortName = shortName;
        }

        /** The short name written to the audit trail. */
        public String getShortNameForAudit() {
            return shortName;
        }
    }

    /** Which of an account's quantity and cash quantity follows the other when one is edited. */
    public enum SyncType {
        /** The quantity may not be edited. */
        NO_QTY_EDIT,
        /** The cash quantity follows the quantity. */
        SYNC_CASHQTY_WITH_QTY,
        /** The quantity follows the cash quantity. */
        SYNC_QTY_WITH_CASHQTY
    }

    /** How a total is spread over the accounts. */
    public enum MethodType {
        /** In proportion to each account's measure. */
        PROPORTIONALLY,
        /** The same for each account. */
        EQUALLY
    }

    private final TargetType type;
    private final double amount;
    private final MethodType method;

    public AllocationToolTarget(TargetType type, double amount, MethodType method) {
        this.type = type;
        this.amount = amount;
        this.method = method;
    }

    public TargetType getType() {
        return type;
    }

    /** The amount of the target; Double.MAX_VALUE when it has none. */
    public double getAmount() {
        return amount;
    }

    public MethodType getMethod() {
        return method;
    }

    @Override
    public String toString() {
        return type + (amount == Double.MAX_VALUE ? "" : " " + amount) + (method == null ? "" : " " + method);
    }
}

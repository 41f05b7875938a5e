package norrivio.attribs.blotter;

import fa.allocations.AllocationParams;

/**
 * What an order's solicited flag was given for: an allocation across a group or profile, or a
 * single account. An order whose allocation no longer fits has its flag reset.
 */
public enum Solicited {
    /** The order allocates to a group or a profile. */
    ALLOCATION {
        @Override
        public boolean matches(AllocationParams params) {
            return params != null && (params.hasGroupOnly() || params.hasProfileOnly());
        }
    },
    /** The order goes to one account. */
    ACCOUNT {
        @Override
        public boolean matches(AllocationParams params) {
            return params == null || !ALLOCATION.matches(params);
        }
    };

    /** True when the order's allocation is of this kind. */
    public abstract boolean matches(AllocationParams params);

    /** The order's solicited flag as an order attribute. */
    public static final SolicitedAttribute INSTANCE = new SolicitedAttribute("SOLICITED", "solicited", new trader.common.tag.Tag("Solicited"));
}

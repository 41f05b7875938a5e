package trader.order;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import norrivio.attribs.Clearing;

/**
 * The session's trading rules for orders: whether rule checks run, whether a restriction blocks
 * an order or only warns, and which accounts may trade or clear an instrument.
 */
public final class OrderRules {

    /** Session switch that turns the clearing rule checks on. */
    public static final String RULE_CHECK = "orderRuleCheck";
    /** Session switch under which a trading restriction blocks the order instead of warning. */
    public static final String ENFORCED = "orderRulesEnforced";

    private OrderRules() {
    }

    private static ClientContext context() {
        return ClientContext.getInstance();
    }

    /** Whether the clearing rule checks run for this session. */
    public static boolean isRuleCheckEnabled() {
        ClientContext context = context();
        return context != null && context.isEnabled(RULE_CHECK);
    }

    /** Whether a restricted order is refused, rather than sent with a warning. */
    public static boolean isEnforced() {
        ClientContext context = context();
        return context != null && context.isEnabled(ENFORCED);
    }

    /** Whether the order's instrument may not be traded in this session. */
    public static boolean isRestricted(Order order) {
        if (order == null) {
            return false;
        }
        ClientContext context = context();
        return context == null || context.isRestricted() || !context.canTrade(order.getContract());
    }

    /** Whether the account may trade the instrument: a known account and a tradable instrument. */
    public static boolean isTradeAllowed(AccountSpec account, Contract2 contract) {
        ClientContext context = context();
        if (context == null || context.isViewOnly() || !context.canTrade(contract)) {
            return false;
        }
        return AccountSpec.isBlank(account) || !context.getAccountRegistry().isExcluded(account.getAccount());
    }

    public static boolean isTradeAllowed(String account, Contract2 contract) {
        return isTradeAllowed(AccountSpec.isBlank(account) ? null : new AccountSpec(account), contract);
    }

    /** Whether the account can be the clearing account of an order for the instrument. */
    public static boolean isAccountEligible(AccountSpec account, Contract2 instrument) {
        return !AccountSpec.isBlank(account) && isTradeAllowed(account, instrument);
    }

    /** Whether an order with no clearing account of its own takes the session's default account. */
    public static boolean usesDefaultAccount(Order order) {
        ClientContext context = context();
        if (order == null || context == null) {
            return false;
        }
        return context.useDefaultAccount() || context.getAccountRegistry().usesDefaultSpec();
    }

    /** Whether the order's clearing was set to an outside firm and cannot be changed. */
    public static boolean hasFixedClearing(Order order) {
        Clearing clearing = order == null ? null : order.getClearing();
        return clearing != null && clearing != Clearing.NULL_CLEARING && !clearing.isNone() && !clearing.isIb();
    }

    /**
     * Whether the account key synced from the order must be dropped after the order took a new
     * account: the order is allocated among a group or profile of accounts, not booked to one.
     */
    public static boolean requiresReset(Order order) {
        return order != null && order.isFaOrder();
    }

    /** Whether a flow with these options lets orders through. */
    public static boolean isAllowed(OrderOptions kind) {
        return kind != null && kind != OrderOptions.NONE;
    }

    /** The session's rules, for callers that hold them as an object. */
    public static final OrderRules INSTANCE = new OrderRules();

    /** Whether the order may be sent: it is not restricted, or restrictions only warn. */
    public boolean isAllowed(Order order) {
        return order != null && !(isRestricted(order) && isEnforced());
    }

    private final Precautions precautions = new Precautions();

    /** The precautions of the rules, which tell what applies to an order. */
    public Precautions getPrecautions() {
        return precautions;
    }
}

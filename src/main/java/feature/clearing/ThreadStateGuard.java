package feature.clearing;

import jalrotor.def.AccountSpec;

import jfix.ColumnFilter;

import norrivio.attribs.Clearing;

/**
 * An order as the clearing rules see it: its account, group and clearing, the clearing rules
 * that apply to it, and the route and allocation method the rules are matched on.
 */
public interface ThreadStateGuard {

    /** The account the order books to, with its model and clearing kind. */
    AccountSpec getAccountSpec();

    /** The code of the account; empty when none is set. */
    String getAccountCode();

    String getGroupName();

    ColumnFilter getSecType();

    /** Where the order is cleared; NULL_CLEARING until one is chosen. */
    Clearing getClearing();

    /** Whether a firm other than the house clears the order. */
    boolean isAwayClearing();

    /** The name of the clearing profile chosen for the order; empty when none. */
    String getClearingProfileName();

    /** The clearing rules that apply to the order; null when none have arrived. */
    ClearingEvent getClearingLogic();

    /** The exchange the order is routed to. */
    String getRouteData();

    /** The route the order takes there, such as a direct or smart route. */
    String getRouteOptions();

    /** The allocation method of the order's allocation; null when it has none. */
    String getAllocationMethod();
}

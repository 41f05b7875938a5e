package feature.blotter;

import jclient.Order;

/**
 * Which orders a blotter shows. An implementation decides acceptance; the other questions are
 * answered from it unless the implementation knows better.
 */
public interface OrderRules
{
    /** Whether the order passes the rules; check also applies the strict (entity) checks. */
    boolean accepts(Order order, boolean check);

    default boolean accepts(Order order)
    {
        return accepts(order, true);
    }

    /** Whether the order passes the rules for the kind of entity named. */
    default boolean accepts(Order order, String entityType)
    {
        return accepts(order, true);
    }

    /** Whether the order matches the filter the user set, without the strict checks. */
    default boolean matchesFilter(Order order)
    {
        return accepts(order, false);
    }

    default boolean matches(Order order)
    {
        return order != null && matchesFilter(order);
    }

    /** Whether a matching order still has a row: it is shown while working or displayable. */
    default boolean shouldDisplay(Order order)
    {
        return matches(order) && (order.isWorking() || order.isDisplayable());
    }

    /** Whether the order's account is one the blotter shows. */
    default boolean allowsAccount(Order order, String account)
    {
        return account == null || account.isEmpty() ? accepts(order, false) : accepts(order, true);
    }

    /** Whether the blotter asks for the session's order history; blotters show it unless told not to. */
    default boolean showsHistory()
    {
        return true;
    }

    /** Whether finished orders keep their rows; by default they leave the blotter. */
    default boolean keepsTerminalOrders()
    {
        return false;
    }

    /** What the cancel column does: cancels the selected open orders. */
    default CancelAction getCancelAction()
    {
        return CancelAction.SELECTED_ORDERS;
    }

    /** The popup the rules show for a single selected row; by default the table's own. */
    default RowPopupHandler popupHandler()
    {
        return RowPopupHandler.NONE;
    }

    /** Whether the order matches the rules and, when it waits on conditions, they are met. */
    default boolean matches(Order order, trader.alert.data.AlertConditions conditions)
    {
        return matches(order) && (conditions == null || conditions.isEmpty() || conditions.isMet());
    }

    /** Whether the order counts as selected by the rules: it matches them. */
    default boolean isSelected(Order order)
    {
        return matches(order);
    }

    /** Whether the rules are switched off, so nothing needs confirming against them; plain rules are on. */
    default boolean isDisabled()
    {
        return false;
    }

    /** Told whether the table's layout carries the tickets flag; plain rules do not depend on it. */
    default void setLayoutFlag(boolean flagged)
    {
    }

    /** Brings rules that depend on the columns up to date after the layout changed; plain rules keep nothing. */
    default void update()
    {
    }
}

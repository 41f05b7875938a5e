package feature.clearing;

import java.util.List;

import feature.clearing.profiles.ClearingProfile;

import jalrotor.def.AccountSpec;

import jclient.Order;

import jfix.ColumnFilter;
import jfix.ExchangeInfo;
import jfix.Position;

import norrivio.attribs.Clearing;

/**
 * What an account field knows about the account choice it edits: the order and its account,
 * clearing and contract, what the user may do with it, and how the account is shown.
 */
public interface AccountSelectionModel {

    /** Whether the session trades with allocations. */
    boolean isTradingEnabled();

    /** Whether the session runs in supervised mode. */
    boolean isSupervised();

    boolean isEnabled();

    /** Whether the order may not be traded in this session. */
    boolean isRestricted();

    /** Whether the contract trades on margin. */
    boolean isMargin();

    boolean isHidden();

    boolean isSelectable();

    /** Whether an account may be assigned to the order. */
    boolean isAssignable();

    boolean isLocked();

    String getAccountName();

    AccountSpec getAccountSpec();

    Clearing getClearing();

    boolean isReadOnly();

    /** Whether the field sits in a page of allocation or grouped orders. */
    boolean isAllocationBlotter();

    boolean isSpecialFlag();

    /** Whether the order may be allocated among accounts. */
    boolean isAllocationAllowed();

    boolean isAllocationLabelSet();

    /** The positions the accounts hold in the order's contract. */
    List<Position> getPositions();

    Order getOrder();

    /** The security type of the order's contract. */
    ColumnFilter getTradeParams();

    boolean canClear();

    boolean canCancel();

    boolean canModify();

    /** Whether the accounts hold a position in the order's contract. */
    boolean isHeld();

    String getSymbol();

    String getAccountAlias();

    AccountUi getAccountUi();

    /** The allocation method of the order; null when it has none. */
    String getAllocationLabel();

    boolean isSettled();

    boolean isEditable();

    /** The clearing profiles of the order's legs. */
    ClearingProfile[] getProfiles();

    /** What is known about the order's contract on its exchange. */
    ExchangeInfo getAccountInfo();
}

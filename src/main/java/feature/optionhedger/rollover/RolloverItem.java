package feature.optionhedger.rollover;

import feature.exercise.feed.PriceQuote;
import feature.optionhedger.HedgeAllocation;
import feature.optionhedger.HedgeKey;
import feature.selector.TristateCheckBox$State;

import jalrotor.def.AccountSpec;

import java.util.List;

import jtable.basic.CellContext;

import torlerel.ExchangeTradingStatus;

/**
 * A row of the rollover table: an option position to roll, with the check-box state, the
 * descriptions of the original and roll-to contracts, the market data it follows while shown and
 * its account rows.
 */
public interface RolloverItem {

    TristateCheckBox$State getCheckState();

    /** Switches the check box: partial and unchecked become checked, checked becomes unchecked. */
    void toggleCheckState();

    /** The position's index in the portfolio, the row's sort key. */
    int getIndex();

    /** The index as text; null when the index is not a valid one. */
    String getIndexText();

    String getOriginalDescription();

    String getRollToDescription();

    HedgeKey getKey();

    /** The account the position is held in. */
    AccountSpec getAccount();

    /** Whether the row is an account row under another row. */
    boolean isChild();

    /** The row of the position this item belongs to. */
    RolloverRow getRolloverRow();

    /** The exchange trading status of the original contract; null while none is known. */
    ExchangeTradingStatus getTradingStatus();

    /** The cells told when the row's values change; null while the row is not shown. */
    void setFeedTarget(CellContext context);

    /** Switches between the expanded and condensed views of the row's account rows. */
    void toggleExpansion();

    /** Ends the row's subscriptions and drops its feed target. */
    void release();

    /** The account rows under the row; null when it has none. */
    List<AccountRow> getChildItems();

    int getSortIndex();

    int getMaxSortIndex();

    /** The allocations the roll order is split into; null when the row has none of its own. */
    List<HedgeAllocation> getAllocations();

    List<HedgeAllocation> getPendingAllocations();

    /** The in-the-money quote of the original contract; null while none is known. */
    PriceQuote getItmQuote();

    /** Follows the in-the-money data of the original contract while the row is shown. */
    void subscribeItm();

    void unsubscribeItm();

    /** Follows the exchange trading status of the original contract. */
    void subscribeTradingStatus();
}

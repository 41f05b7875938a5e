/*
 * Top-level row of the rollover table: one original option contract in one account, with a roll-to
 * contract, child account rows, a tri-state check and an expansion state. Check changes are pushed
 * down to the children by propagateCheckState and recomputed upward from them by updateCheckState.
 * The row holds in-the-money and trading-status subscriptions on the original, through services
 * looked up from the client session, and listens for instance changes on the roll-to. Feed updates
 * reach notifyListener, which fires a row update on the feed target set by the table.
 */
package feature.optionhedger.rollover;

import feature.exercise.feed.ExchangeTradingStatusManager;
import feature.exercise.feed.InTheMoneyInfo;
import feature.exercise.feed.InTheMoneyListener;
import feature.exercise.feed.InTheMoneyManager;
import feature.exercise.feed.PriceQuote;
import feature.optionhedger.HedgeAllocation;
import feature.optionhedger.HedgeKey;
import feature.optionhedger.HedgeRowItem;
import feature.optionhedger.HedgeTableRow;
import feature.optionhedger.UnderlyingOrAccount;
import feature.optionhedger.UnderlyingOrAccount.ExpansionState;
import feature.selector.TristateCheckBox$State;

import torlerel.ExchangeTradingStatus;

import app.portfolio.ExerciseRules;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.InstanceListener;
import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.record.RecordHandle;

import jtable.basic.CellContext;

import jutils.StringUtils;

public class RolloverRow implements RolloverItem, Comparable<RolloverRow>,
    InstanceListener {

    private final Contract2 original;
    private final AccountSpec account;
    private final int index;

    /**
     * Starts as Contract2.EMPTY rather than null, so the multiplier and conid comparisons can
     * dereference it.
     */
    private Contract2 rollTo = Contract2.EMPTY;

    /**
     * Null until setChildren; updateCheckState and findChild iterate it without a null check, so
     * they need children set first.
     */
    private List<AccountRow> children;

    /**
     * New rows start checked.
     */
    private TristateCheckBox$State checkState = TristateCheckBox$State.SELECTED;
    /**
     * NEED_NOT until setChildren switches it to CONDENSED; toggleExpansion leaves NEED_NOT
     * unchanged.
     */
    private UnderlyingOrAccount.ExpansionState expansionState = UnderlyingOrAccount.ExpansionState.NEED_NOT;

    /**
     * Guards subscribeItm and unsubscribeItm so that repeated calls neither subscribe nor
     * unsubscribe twice.
     */
    private boolean subscribed;
    private InTheMoneyListener exchangeListener;
    private RecordHandle tradingStatusCallback;
    /**
     * Latest trading status taken from an InstrumentState event; null until one arrives.
     */
    private ExchangeTradingStatus productType;
    /**
     * Set by the table model and cleared on release, after which notifyListener does nothing.
     */
    private CellContext feedTarget;

    public Contract2 getOriginal() {
        return original;
    }

    public Contract2 getRollTo() {
        return rollTo;
    }

    @Override
    public TristateCheckBox$State getCheckState() {
        return checkState;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getOriginalDescription() {
        return original.getDescription(true);
    }

    @Override
    public String getRollToDescription() {
        return rollTo == null ? "" : rollTo.getDescription(true);
    }

    @Override
    public HedgeKey getKey() {
        // The key includes the expansion state, so one symbol yields different keys when expanded
        // and when condensed.
        return new HedgeKey(original.getSymbol(), expansionState);
    }

    String getOriginalName() {
        return original.getSymbol();
    }

    @Override
    public boolean isChild() {
        return false;
    }

    @Override
    public RolloverRow getRolloverRow() {
        return this;
    }

    List<AccountRow> getChildren() {
        // A read-only view over the live list; null when no children were set.
        return children != null ? Collections.unmodifiableList(children) : null;
    }

    @Override
    public AccountSpec getAccount() {
        return account;
    }

    /** Whether the original and the roll-to contract have the same multiplier. */
    boolean isOriginalSameDate() {
        return StringUtils.areEqual(original.getMultiplier(), rollTo.getMultiplier());
    }

    @Override
    public ExchangeTradingStatus getTradingStatus() {
        return productType;
    }

    @Override
    public String getIndexText() {
        // Null when ExerciseRules rejects the index, otherwise its decimal text.
        if (!ExerciseRules.isValid(getIndex())) {
            return null;
        }
        return Integer.toString(getIndex());
    }

    void setExpansionState(UnderlyingOrAccount.ExpansionState state) {
        this.expansionState = state;
    }

    public void setChildren(List<AccountRow> children) {
        this.children = children;
        // Assigning children makes the row expandable, starting condensed.
        expansionState = UnderlyingOrAccount.ExpansionState.CONDENSED;
    }

    @Override
    public void setFeedTarget(CellContext context) {
        feedTarget = context;
    }

    private static ClientContext getSession() {
        return ClientContext.getInstance();
    }

    public RolloverRow(Contract2 original, AccountSpec account, int index) {
        this.original = original;
        this.account = account;
        this.index = index;
    }

    /**
     * Example: children SELECTED, NOT_SELECTED give PARTIAL and the loop stops early; all SELECTED
     * give SELECTED; an empty list leaves both counts at zero and gives NOT_SELECTED. PARTIAL
     * children count as unselected.
     */
    public void updateCheckState() {
        int selected = 0;
        int unselected = 0;

        for (AccountRow child : children) {
            if (child.getCheckState() != TristateCheckBox$State.SELECTED) {
                unselected++;
            } else {
                selected++;
            }

            if (unselected > 0 && selected > 0) {
                break;
            }
        }

        if (selected > 0 && unselected > 0) {
            checkState = TristateCheckBox$State.PARTIAL;
            return;
        }
        if (selected > 0) {
            checkState = TristateCheckBox$State.SELECTED;
            return;
        }
        checkState = TristateCheckBox$State.NOT_SELECTED;
    }

    @Override
    public void toggleCheckState() {
        // Cycle: NOT_SELECTED becomes SELECTED, PARTIAL becomes SELECTED and SELECTED becomes
        // NOT_SELECTED; the result is then pushed to every child.
        checkState = checkState != TristateCheckBox$State.NOT_SELECTED
            ? (checkState == TristateCheckBox$State.PARTIAL ? TristateCheckBox$State.SELECTED
                : TristateCheckBox$State.NOT_SELECTED)
            : TristateCheckBox$State.SELECTED;
        propagateCheckState();
    }

    public void setChecked(boolean on) {
        checkState = on ? TristateCheckBox$State.SELECTED : TristateCheckBox$State.NOT_SELECTED;
        propagateCheckState();
    }

    private void propagateCheckState() {
        if (children == null) {
            return;
        }
        for (AccountRow child : children) {
            child.setCheckState(checkState);
        }
    }

    void applyCheckState(TristateCheckBox$State state) {
        // PARTIAL is ignored, so it is never copied onto children.
        if (state == TristateCheckBox$State.PARTIAL)
            return;
        checkState = state;
        propagateCheckState();
    }

    /**
     * Copies check states from the given row's children onto this row's children with matching
     * accounts, leaves unmatched ones as they are, then recomputes this row's own state; the given
     * row must have children, since findChild iterates them.
     */
    void syncChildrenWith(RolloverRow row) {
        if (children == null) {
            return;
        }
        for (AccountRow existing : children) {
            AccountRow updated = row.findChild(existing.getAccount());
            if (updated != null) {
                existing.restoreCheckState(updated.getCheckState());
            }
        }
        updateCheckState();
    }

    private AccountRow findChild(AccountSpec acct) {
        for (AccountRow child : children) {
            // Accounts are compared with StringUtils.areEqual on the objects, and the first match
            // wins.
            if (StringUtils.areEqual((Object) child.getAccount(), (Object) acct)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void toggleExpansion() {
        // EXPANDED and CONDENSED swap; NEED_NOT stays as it is.
        if (this.expansionState == UnderlyingOrAccount.ExpansionState.EXPANDED) {
            this.expansionState = UnderlyingOrAccount.ExpansionState.CONDENSED;
            return;
        }
        if (this.expansionState != UnderlyingOrAccount.ExpansionState.CONDENSED)
            return;
        this.expansionState = UnderlyingOrAccount.ExpansionState.EXPANDED;
    }

    public boolean matchesContract(Contract2 contract) {
        // True when the contract's conid equals the original's conid or the roll-to's conid.
        if (original.getConid() != contract.getConid())
            if (rollTo.getConid() != contract.getConid()) {
                return false;
            }
        return true;
    }

    @Override
    public void release() {
        unsubscribeTradingStatus();
        // Cleared so that a later subscribeItm subscribes again instead of returning early.
        subscribed = false;

        if (exchangeListener != null) {
            getItmManager().unsubscribe(original, exchangeListener);
            exchangeListener = null;
        }

        feedTarget = null;

        // Removes this row as instance listener on the roll-to, while the roll-to itself stays
        // assigned.
        attachToRollTo();
    }

    void replaceRollTo(Contract2 contract) {
        // Detaches from the old roll-to before replacing it; otherwise this row would stay
        // registered on the old contract.
        attachToRollTo();

        rollTo = contract;

        // An empty contract gets no listener, which matches the check in attachToRollTo.
        if (!Contract2.isEmpty(rollTo)) {
            rollTo.addInstanceListener(this);
        }
    }

    /** Stops listening to the current roll-to contract. */
    void attachToRollTo() {
        if (!Contract2.isEmpty(rollTo)) {
            rollTo.removeInstanceListener(this);
        }
    }

    boolean matchesConid(int expiredConid) {
        return original.getConid() == expiredConid;
    }

    @Override
    public List<AccountRow> getChildItems() {
        if (children != null) {
            // A fresh copy, so callers may change it without touching children; null when there
            // are none.
            List<AccountRow> result = new ArrayList<>();
            result.addAll(children);

            return result;
        }
        return null;
    }

    @Override
    public int getSortIndex() {
        return getIndex();
    }

    @Override
    public int getMaxSortIndex() {
        return Integer.MAX_VALUE;
    }

    @Override
    public List<HedgeAllocation> getAllocations() {
        return null;
    }

    @Override
    public List<HedgeAllocation> getPendingAllocations() {
        return null;
    }

    @Override
    public PriceQuote getItmQuote() {
        InTheMoneyInfo itmInfo = getItmManager().getInfo(original);
        // Null when the manager holds no info for the original.
        if (itmInfo == null) {
            return null;
        }
        return itmInfo.getQuote();
    }

    private static InTheMoneyManager getItmManager() {
        // The service is looked up by name on each call; a lookup exception is logged and null is
        // returned.
        try {
            return (InTheMoneyManager) getSession().getServices()
                .lookup("OptionInTheMoneyMgr");
        } catch (Exception ex) {
            StringUtils.logError(ex);
            return null;
        }
    }

    @Override
    public void subscribeItm() {
        if (subscribed)
            return;
        subscribed = true;

        // The listener is created once and reused, so unsubscribing can pass the same instance.
        if (exchangeListener == null) {
            exchangeListener = new RowItmListener(this);
        }
        getItmManager().subscribe(original, exchangeListener);
    }

    @Override
    public void unsubscribeItm() {
        if (!subscribed) {
            return;
        }

        // The listener is kept after unsubscribing so that a later subscribeItm reuses it; only
        // release clears it.
        if (exchangeListener != null) {
            getItmManager().unsubscribe(original, exchangeListener);
        }

        subscribed = false;
    }

    public void notifyListener() {
        CellContext context = feedTarget;
        if (context == null) {
            return;
        }
        context.fireRowUpdated(this);
    }

    @Override
    public void subscribeTradingStatus() {
        ExchangeTradingStatusManager mgr = getTradingStatusMgr();
        // Contracts the manager does not support get no subscription and keep a null trading
        // status.
        if (!mgr.supports(original)) {
            return;
        }
        mgr.subscribe(original, getTradingStatusCallback());
    }

    public void unsubscribeTradingStatus() {
        ExchangeTradingStatusManager mgr = getTradingStatusMgr();
        if (tradingStatusCallback != null) {
            mgr.unsubscribe(original, tradingStatusCallback);
        }
    }

    /**
     * Synchronized so that concurrent callers share one callback instance.
     */
    private synchronized RecordHandle getTradingStatusCallback() {
        if (tradingStatusCallback == null) {
            tradingStatusCallback = new RowTradingStatusListener(this);
        }
        return tradingStatusCallback;
    }

    private void updateProductType(RecordEvent recordEvent) {
        // Events that are not InstrumentState are ignored.
        if (!(recordEvent instanceof InstrumentState)) {
            return;
        }

        // The status is stored first and the table is notified afterwards.
        productType = ((InstrumentState) recordEvent).getSnapshot().getTradingStatus();

        notifyListener();
    }

    private ExchangeTradingStatusManager getTradingStatusMgr() {
        try {
            return (ExchangeTradingStatusManager) getSession().getServices()
                .lookup("ExchangeTradingStatusMgr");
        } catch (Exception ex) {
            StringUtils.logError(ex);
            return null;
        }
    }

    @Override
    public int compareTo(RolloverRow other) {
        // Orders by symbol, then expiry, both case-insensitive, then strike numerically; account
        // and index are ignored, so the same contract in two accounts compares equal.
        int comparison = original.getSymbol()
            .compareToIgnoreCase(other.getOriginal().getSymbol());
        if (comparison == 0) {
            comparison = original.getExpiry().compareToIgnoreCase(
                other.getOriginal().getExpiry());
        }
        if (comparison == 0) {
            comparison = Double.compare(original.getStrike(), other.original.getStrike());
        }

        return comparison;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(1000).append(
            original.getFullName()).append(", ").append(index).append(", ");
        if (rollTo != null)
            builder.append(rollTo.getFullName());
        builder.append(", ");
        if (children != null)
            builder.append(children.toString());
        return builder.toString();
    }

    /**
     * Static entry point into the private updateProductType for callers outside this class.
     */
    static void forwardProductType(RolloverRow row, RecordEvent recordEvent) {
        row.updateProductType(recordEvent);
    }
}

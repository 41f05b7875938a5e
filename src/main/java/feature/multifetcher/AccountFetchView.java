/*
 * A read-only, multi-account row of a RefreshTable for one account; the state id given at
 * construction serves as both its request id and its row id. A record event on the row asks the
 * owning table to schedule a refresh. subscribe also starts updates and unsubscribe stops them.
 * topViewFor picks the view mode shown for a contract.
 */
package feature.multifetcher;

import jalrotor.def.AccountSpec;

import jclient.TopView;
import jclient.Contract2;
import jclient.RecordEvent;
import jclient.ChildOrder;
import jclient.record.Blocker;
import jclient.record.RecordOwner;

import jtable.basic.CellContext;
import jtable.row.BaseRowTable;

import jutils.StringUtils;

public class AccountFetchView extends ChildOrder {

    private final AccountSpec account;
    private final int visibilityTracker;

    public AccountFetchView(BaseRowTable table, int stateId, AccountSpec account) {
        super(table);
        this.visibilityTracker = stateId;
        this.account = account;
    }

    /**
     * The owner must be a RefreshTable; any other owner makes this cast throw ClassCastException.
     */
    public RefreshTable getRefreshTable() {
        return (RefreshTable) getOwner();
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public int getRequestId() {
        return visibilityTracker;
    }

    @Override
    public int getRowId() {
        return visibilityTracker;
    }

    @Override
    public int getRowType() {
        return 2;
    }

    @Override
    public boolean isDynamic() {
        return true;
    }

    /**
     * When getMarkers() returns an array, this is true only when an account is set and its account
     * data lists entries for it. A null account gives false.
     */
    @Override
    public boolean hasAccountData() {
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        if (account != null) {
            boolean empty = getAccountData().entriesFor(account, true).isEmpty();
            if (maybe == null)
                return empty;
            if (!empty)
                return true;
        }
        return false;
    }

    @Override
    public AccountSpec getAccount() {
        return account;
    }

    @Override
    public int getSortOrder() {
        return 0;
    }

    @Override
    public void subscribe() {
        // The base class subscribes first and updates start afterwards; unsubscribe also calls the
        // base class before stopping updates.
        super.subscribe();
        startUpdates();
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        stopUpdates();
    }

    @Override
    public TopView getTopView() {
        return topViewFor(getRowContract());
    }

    @Override
    public void onRecordEvent(RecordEvent evt) {
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        RefreshTable holdSpec = getRefreshTable();
        if (holdSpec == null && maybe != null)
            return;
        // Several events in a short burst lead to one refresh, because
        // RefreshTable.scheduleRefresh skips scheduling while a run is already pending.
        holdSpec.scheduleRefresh();
    }

    /**
     * Trace when getMarkers() returns an array: an invalid contract gives REGULAR, and a blocked
     * contract gives DELAYED_FROZEN. Otherwise the contract's top-view tracker resolves the mode
     * for this row and its view key, and a null or NONE result becomes REGULAR.
     */
    @Override
    public TopView topViewFor(Contract2 session) {
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        boolean frozen = Contract2.isInvalid(session);
        if (maybe != null) {
            if (frozen) {
                return TopView.REGULAR;
            }
            frozen = Blocker.isBlocked(session);
        }
        if (frozen) {
            return TopView.DELAYED_FROZEN;
        }
        TopView ret = session.getTopViewTracker().forRecord(this).resolve(getViewKey());
        if (maybe != null && (ret == null || ret == TopView.NONE)) {
            ret = TopView.REGULAR;
        }
        return ret;
    }

    @Override
    public boolean isMultiAccount() {
        return true;
    }

    @Override
    public CellContext getCellContext() {
        return getRefreshTable();
    }
}

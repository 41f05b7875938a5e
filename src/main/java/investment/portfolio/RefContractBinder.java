/*
 * Keeps a single reference contract and broadcasts wintab events when it changes. loadContract
 * resolves a ContractID through the application's contract cache by subscribing this binder as the
 * callback. onContractLoaded and onLoadError first unsubscribe, then, with a nonzero flowFlag,
 * drop replies for any ID other than the most recently requested one. setContract moves the
 * contract listener to the new contract before publishing EC_CHANGED. destroy detaches from the
 * contract and drops all of this binder's cache subscriptions.
 */
package investment.portfolio;

import app.portfolio.AppContext;
import app.dependency.Callback;
import app.dependency.ValidContractCache;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;

import jclient.Contract2;
import jclient.InstanceListener;

import veldaren.wintab.AbstractEventBroadcaster;
import veldaren.wintab.ContractSource;
import veldaren.wintab.ContractTarget;
import veldaren.wintab.WintabEvent;

class RefContractBinder extends AbstractEventBroadcaster
    implements ContractSource, InstanceListener, ContractTarget, Callback<ContractID, Contract2> {

    private transient Contract2 contract;
    /**
     * Starts as INVALID_CONID, so the first real request never equals the stored ID.
     */
    private transient ContractID conId = ContractID.INVALID_CONID;
    private final ValidContractCache depRegistry = AppContext.getInstance().getContractCache();
    final RefContractOwner owner;

    public RefContractBinder(RefContractOwner owner) {
        this.owner = owner;
    }

    public void loadContract(ContractID conId) {
        // With a nonzero flag: a repeat of the stored ID does nothing; a new ID is stored; an
        // invalid ID sets Contract2.INVALID and returns without subscribing; a valid ID subscribes
        // to the cache. With flag 0 the stored ID is not updated: a differing ID sets INVALID, and
        // the subscription is still made.
        int flag = ConfigurationFilter.flowFlag();
        boolean load = this.conId.equals(conId);
        if (flag != 0) {
            if (load || flag == 0) {
                return;
            }
            this.conId = conId;
            load = ContractID.isValidConId(conId);
        }
        if (!load) {
            setContract(Contract2.INVALID);
            if (flag != 0) {
                return;
            }
        }
        depRegistry.subscribe(conId, this);
    }

    @Override
    public void onLoadError(ContractID conId, String error) {
        int flag = ConfigurationFilter.flowFlag();
        // The subscription is dropped before the ID check, so stale replies are unsubscribed too.
        depRegistry.unsubscribe(conId, this);
        if (flag != 0) {
            // Under a nonzero flag, errors for an ID that is no longer the requested one are not
            // logged.
            if (!this.conId.equals(conId)) {
                return;
            }
        }
        LogWriter.Warn(this, "Can't load ref contract EC", error);
    }

    @Override
    public void onContractLoaded(ContractID conId, Contract2 contract) {
        // The subscription is removed first; then, under a nonzero flag, a reply for an outdated
        // ID is discarded rather than replacing the current contract.
        depRegistry.unsubscribe(conId, this);
        int flag = ConfigurationFilter.flowFlag();
        if (flag != 0) {
            if (!this.conId.equals(conId)) {
                return;
            }
        }
        setContract(contract);
    }

    @Override
    public void destroy() {
        // Runs the broadcaster teardown first, then stops listening to the contract, then removes
        // every cache subscription this binder holds.
        super.destroy();
        unbindContract();
        depRegistry.unsubscribeAll(this);
    }

    private void clearContract() {
        // Publishes OBSERVING_CHANGED only; the stored contract and ID are left unchanged.
        publish(WintabEvent.OBSERVING_CHANGED);
    }

    private void unbindContract() {
        int flag = ConfigurationFilter.flowFlag();
        Contract2 contract = this.contract;
        if (flag != 0) {
            // Under a nonzero flag, a contract that was never set is skipped.
            if (contract == null) {
                return;
            }
        }
        contract.removeListener(this);
    }

    @Override
    public void setContract(Contract2 contract) {
        // The old contract's listener is removed before the field is replaced, so the binder
        // listens to one contract at a time. The argument must be non-null because addListener is
        // called on it; loadContract passes Contract2.INVALID instead of null.
        unbindContract();
        this.contract = contract;
        this.contract.addListener(this);
        publish(WintabEvent.EC_CHANGED);
    }

    @Override
    public Contract2 getContract() {
        return contract;
    }

    @Override
    public boolean matchesContract(Contract2 c) {
        // Equality is delegated to Contract2.isSame on the stored contract.
        return Contract2.isSame(contract, c);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {}

    /**
     * A static entry point that lets other classes in the package publish OBSERVING_CHANGED
     * through the private clearContract.
     */
    static void resetContract(RefContractBinder binder) {
        binder.clearContract();
    }
}

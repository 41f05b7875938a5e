/*
 * Models a panel's contract, which may be a continuous future, and resolves it to a plain
 * contract. Setting a contract and finishing a load both go through switchContract with listeners
 * fired. resolveContinuous looks the contract up by symbol and exchange. It then switches at once
 * to a non-continuous result, or waits for its relations and switches to a related contract with
 * the same symbol, without firing listeners. visitContract hands the current contract to a
 * consumer, either at once or after its details load. Override flags from AltaTecPanel change each
 * of these paths.
 */
package ia.altatec.model;

import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.Channel.Mode;

import ia.gui.futurecontractselector.FutureCustomPanelSeletionSettings;

import java.util.Collection;
import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractRelations;
import jclient.record.Subscribable;

import veldaren.wintab.ContractSource;
import veldaren.wintab.ContractTarget;
import veldaren.wintab.PricingLoader;
import veldaren.wintab.WintabEvent;

import trader.common.data.DataCallback;

public interface ContinuousContractModel extends ContractSource, PricingLoader, ContractTarget {

    Channel.Mode getChannelMode();

    Collection<Subscribable> getRecords();

    Consumer<WintabEvent> getCallback();

    boolean isContinuous();

    boolean isReady();

    void applyContract(Contract2 target, boolean sync);

    FutureCustomPanelSeletionSettings getPanelSettings();

    /** Whether the contracts are chosen by a count of contracts, as the panel settings say. */
    default boolean hasContractCount() {
        FutureCustomPanelSeletionSettings settings = getPanelSettings();
        return settings != null && settings.hasContractCount();
    }

    @Override
    default void setContract(Contract2 contract) {
        // Fires listeners, unlike the switches made while resolving continuous contracts.
        switchContract(contract, true);
    }

    void switchContract(Contract2 contract, boolean fireListeners);

    /** A contract asked for by id has loaded: the model switches to it. */
    @Override
    default void onContractLoaded(com.ib.jolt.ref.contract.ContractID id, Contract2 contract) {
        switchContract(contract, true);
    }

    /** A contract asked for by id could not be loaded: the model keeps its contract. */
    @Override
    default void onLoadError(com.ib.jolt.ref.contract.ContractID id, String error) {
        LogWriter.Warn(this, "contract load failed", id, error);
    }

    Collection<Contract2> getContracts();

    default void resolveContinuous(Contract2 base) {
        LogWriter.Debug(this, "Resolving continous Fut EC", base);

        boolean isOverride = AltaTecPanel.getOverrideFlags() != null;

        Contract2 expanded = ClientContext.get().contracts().lookup(base.getSymbol(), base.getExchange(), false);
        // Under override, relations are read from the looked-up contract; otherwise they come from
        // the base contract.
        Contract2 contract = isOverride? expanded : base;

        // Without override, a looked-up contract that is not continuous is used directly, and no
        // relations are read.
        if (!isOverride && !Contract2.isContinuous(expanded)) {
            LogWriter.Info(this, "Switched to non continous Fut EC", Contract2.toDisplayString(expanded));
            switchContract(expanded, false);
            return;
        }

        ContractRelations relations = contract.getRelations();

        // Pairing waits until the relations have loaded, and it matches on the base contract's
        // symbol.
        relations.whenReady(() -> findNonContinuousPair(relations, base));
    }
    default void visitContract(Consumer<Contract2> consumer) {
        Contract2 base = getContract();

        boolean isOverride = AltaTecPanel.getOverrideFlags() != null;

        // The callback hands the consumer the base contract captured here, not the details that
        // are loaded.
        DataCallback callback = new ContinuousResolveTask(this, consumer, base);

        // Types that need no details are handed over at once
        if (!isOverride && base.getSecType().needsNoDetails()) {
            callback.onData(base);
            return;
        }

        base.requestDetails(callback);
    }

    private void findNonContinuousPair(ContractRelations rel, Contract2 base) {
        boolean isOverride = AltaTecPanel.getOverrideFlags() != null;

        Contract2[] contracts = rel.getContracts();
        // Walks from the last relation to the first, so the last match wins. For example, with
        // relations [A, B] both sharing the base symbol, B is chosen.
        for (int i = contracts.length-1; i > -1; --i) {
            Contract2 r = contracts[i];
            if (isOverride) {
                return;
            }
            if (java.util.Objects.equals(base.getSymbol(), r.getSymbol())) {
                LogWriter.Info(this, "Switched to non continous Fut EC", Contract2.toDisplayString(r));
                // Listeners are not fired for this switch.
                switchContract(r, false);
                return;
            }
        }

        // Reached when no relation shares the base symbol, including when the relation list is
        // empty.
        LogWriter.Warn(this, "Missing non continous Fut EC pair", base);
    }

}

package feature.bot.statemachine;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jclient.BaseRecord;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.AccessLevelListener;
import trader.common.data.DataCallback;

/**
 * Keeps the contracts the bot's view has orders in. Order changes are applied as they come; a
 * contract whose definition has not arrived yet is looked up, and stays pending until the answer
 * replaces it.
 */
class MarketplaceImporter {
    private final Set<Contract2> pending = ConcurrentHashMap.newKeySet();
    private final Set<Contract2> orders = new LinkedHashSet<>();
    private Set<Contract2> added = Collections.emptySet();
    private Set<Contract2> removed = Collections.emptySet();
    private Contract2 contract;
    private AccessLevelListener<RecordEvent> orderListener;
    private AccessLevelListener<BaseRecord> recordRestrictions;

    /** The contracts of the last change whose orders were added. */
    static void setAdded(MarketplaceImporter importer, Set<Contract2> added) {
        importer.added = added == null ? Collections.emptySet() : added;
    }

    /** The contracts of the last change whose orders were removed. */
    static void setRemoved(MarketplaceImporter importer, Set<Contract2> removed) {
        importer.removed = removed == null ? Collections.emptySet() : removed;
    }

    /** The contracts whose lookups are still running. */
    static Set<Contract2> getPending(MarketplaceImporter importer) {
        return importer.pending;
    }

    /**
     * Switches to the new contract and applies the change: removed contracts go, added ones come
     * in, and those without a definition yet are looked up. The listeners given with the change
     * replace the previous ones.
     */
    static void applyChange(MarketplaceImporter importer, Contract2 oldContract, Contract2 newContract,
            Set<Contract2> added, Set<Contract2> removed,
            AccessLevelListener<RecordEvent> orderListener, AccessLevelListener<BaseRecord> recordRestrictions) {
        synchronized (importer) {
            importer.contract = newContract != null ? newContract : oldContract;
            if (removed != null) {
                importer.orders.removeAll(removed);
            }
            if (added != null) {
                importer.orders.addAll(added);
            }
            importer.orderListener = orderListener;
            importer.recordRestrictions = recordRestrictions;
        }
        if (added != null) {
            for (Contract2 order : added) {
                if (order != null && order.getSecType() == null) {
                    importer.lookup(order);
                }
            }
        }
    }

    /** Looks the contract up; the answer takes its place among the orders. */
    private void lookup(final Contract2 order) {
        pending.add(order);
        ClientContext.getInstance().getContractLookup().request(order.getConId(), order.getExchange(), new DataCallback() {
            @Override
            public void onData(Contract2 loaded) {
                synchronized (MarketplaceImporter.this) {
                    if (loaded != null && orders.remove(order)) {
                        orders.add(loaded);
                    }
                }
                pending.remove(order);
            }

            @Override
            public void onError(String message) {
                pending.remove(order);
            }
        });
    }
}

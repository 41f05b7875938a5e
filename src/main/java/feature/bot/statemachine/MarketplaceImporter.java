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

    /** The depth models of the tracked contract, bid side first; empty until started. */
    private final java.util.List<feature.integratedticket.marketdepth.MarketDepthModel> depths = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The names of the commands the contract is tracked for. */
    private final java.util.List<String> names = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Starts tracking the contract for the commands: its book on both sides (the top of the book,
     * and its deep book where it has one) and the commands' names.
     */
    void start(Contract2 tracked, java.util.List<feature.bot.statemachine.commands.BotCommand> commands) {
        synchronized (this) {
            contract = tracked;
        }
        names.clear();
        if (commands != null) {
            for (feature.bot.statemachine.commands.BotCommand command : commands) {
                names.add(command.getName());
            }
        }
        if (Contract2.isEmpty(tracked)) {
            return;
        }
        jcolumn.Layout layout = tracked.getBookConfig().getPrimaryLayout();
        Set<Contract2> top = Collections.singleton(tracked);
        Set<Contract2> deep = tracked.hasDeepBook() ? Collections.singleton(tracked) : Collections.emptySet();
        for (char side : new char[] { jfix.FixCharUtil.SELL.code(), jfix.FixCharUtil.BUY.code() }) {
            final feature.integratedticket.marketdepth.MarketDepthModel model = new feature.integratedticket.marketdepth.MarketDepthModel(
                    () -> tracked, tracked, top, deep, null, null, layout, jfix.FixTagUtils.sortKey(side),
                    jfix.FixTagUtils.depthKey(side), null, null, null, veldaren.wintab.WintabColorSchemaStyle.DEFAULT);
            model.addTableModelListener(e -> depthChanged(model));
            depths.add(model);
            model.startUpdates();
        }
    }

    /** Told when the rows of one of the depth models changed; the plain importer only keeps them. */
    void depthChanged(feature.integratedticket.marketdepth.MarketDepthModel model) {
    }

    /** Stops tracking: the depth models go. */
    void stop() {
        for (feature.integratedticket.marketdepth.MarketDepthModel model : depths) {
            model.destroy();
        }
        depths.clear();
    }

    /** The depth models of the tracked contract, bid side first. */
    static java.util.List<feature.integratedticket.marketdepth.MarketDepthModel> getDepths(MarketplaceImporter importer) {
        return new java.util.ArrayList<>(importer.depths);
    }

    /** The names of the commands the contract is tracked for. */
    static java.util.List<String> getNames(MarketplaceImporter importer) {
        return new java.util.ArrayList<>(importer.names);
    }

    /**
     * The portfolio the state is answered with: the contracts with orders, the positions the
     * session's portfolio holds, complete once no order contract is being looked up.
     */
    static TrackedPortfolio getPortfolio(MarketplaceImporter importer) {
        java.util.List<Contract2> orderContracts;
        synchronized (importer) {
            orderContracts = new java.util.ArrayList<>(importer.orders);
        }
        jalrotor.PortfolioPositions mirror = ClientContext.getInstance().getServices().portfolioMirror();
        java.util.List<portfolio.PortfolioPosition<?>> held = new java.util.ArrayList<>();
        for (Integer conid : mirror.getConidSet()) {
            portfolio.PortfolioPosition<?> position = mirror.getPosition(conid);
            if (position != null) {
                held.add(position);
            }
        }
        return new TrackedPortfolio(orderContracts, held, importer.pending.isEmpty());
    }
}

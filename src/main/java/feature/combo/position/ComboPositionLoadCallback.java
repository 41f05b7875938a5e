/*
 * Receives the result of loading one position's combo definition. onLoaded builds the contract,
 * gives it to the position together with an optional follow-up task, then tracks and announces the
 * position through the tracker. onFinished rejects the position's contract and may track it again.
 * Both methods do nothing while the manager's loading flag is set, and a null tracker skips all
 * tracking and events.
 */
package feature.combo.position;

import jclient.Contract2;

import jcolumn.portfolio.PositionView;

import jalrorio.ComboDefinition;
import jalrorio.ComboLoadListener;

import jsecdef.DerivativeCacheEntry;

import portfolio.PortfolioChangeEvent$EventType;

class ComboPositionLoadCallback implements ComboLoadListener
{
    final ComboPosition context;
    final boolean refresh;
    final ComboPositionTracker tracker;

    final ComboPositionManager manager;

    ComboPositionLoadCallback(ComboPositionManager manager, ComboPositionTracker tracker, ComboPosition context, boolean refresh) {
        this.manager = manager;
        this.tracker = tracker;
        this.context = context;
        this.refresh = refresh;
    }


    /**
     * @param comboDef combo secdef
     * @param metaData combo meta definition
     */
    @Override
    public void onLoaded(DerivativeCacheEntry comboDef, ComboDefinition metaData) {
        // While the loading flag is set the result is dropped, so the position keeps its previous
        // contract.
        if (ComboPositionManager.getLoadingFlag(manager).get()) {
            return;
        }

        Contract2 ec = ComboPositionManager.getContext(manager).getContractFactory().create(comboDef, metaData);
        ec.setOwner(ComboPositionManager.getOwner(manager));

        Runnable resolveTask = null;

        // The follow-up task is built only for an active manager with a tracker; otherwise
        // refreshEc gets null.
        if (ComboPositionManager.isActive(manager) && tracker != null) {
            resolveTask = new ComboPositionAddedTask(this);
        }
        context.refreshEc(ec, resolveTask);

        if (tracker != null) {
            // Tracking happens here only on refresh, but the follow-up task tracks positions
            // without legs again once resolved, so such a position can be tracked twice.
            if (refresh) {
                tracker.trackPosition(context);
            }

            if (ComboPositionManager.getPositionView(manager) == PositionView.TRADES) {
                tracker.fire(new PositionAddedEvent(PortfolioChangeEvent$EventType.COMBO_TRADES_CONTEXT_POSITION_ADDED, context));
            }
        }
    }

    @Override
    public void onFinished() {
        if (ComboPositionManager.getLoadingFlag(manager).get()) {
            return;
        }

        context.rejectEc();

        if (ComboPositionManager.isActive(manager)) {
            // Re-tracking needs a tracker, a non-empty position map and the refresh flag; the map
            // is read only when the manager is active.
            if (tracker != null && !ComboPositionManager.getPositionMap(manager).isEmpty() && refresh)
                tracker.trackPosition(context);
        }
    }
}

/*
 * Reacts to portfolio state events for the owning controller. BROKER_CONNECTED rebuilds
 * everything: it clears pending entries and the pending model, resets the model, refreshes
 * positions, balances and rows, and restarts updates. Position, exercise and market-data events
 * update single rows or record changed contracts and schedule deferred refreshers. After every
 * event, until the owner is marked ready, it checks the settings and reveals the content once they
 * are enabled.
 */
package trader.rebalance.portfolio;

import feature.combo.position.ComboPositionAggregation;

import ia.ExerciseRules;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.Contract2;

import portfolio.StateEvent;

import portfolio.model.PortfolioModelEntries;

class PortfolioStateListener implements ChangeListener
{
	PortfolioStateListener(trader.rebalance.portfolio.ConfigGuard controller)
    {
		this.owner = controller;
    }

    @Override
    public void stateChanged(ChangeEvent arg0) 
    {
        StateEvent psn = (StateEvent) arg0;
        switch (psn.getType())
        {
            case BROKER_CONNECTED:
                owner.pendingEntries.clear();

                // Readiness is reset from the settings on each connect. If the settings are
                // disabled, the check at the end of stateChanged reveals the content later.
                owner.ready = ConfigGuard.appContext().getSettings().isEnabled();
                // The model is reloaded only for a non-base account that has models not yet
                // loaded.
                if (! ConfigGuard.currentAccountOf(owner).equals(ConfigGuard.accountRegistry().getBaseAccount()) && ConfigGuard.currentAccountOf(owner).hasModels() 
                        && ! ConfigGuard.currentAccountOf(owner).isModelLoaded())
                {
                    owner.reloadModel();
                }
                // Completing and clearing the pending model makes any late ModelRebalanceCallback
                // fail its compare-and-set and discard its result.
                PortfolioModelEntries pendingRebares = owner.pendingModel.getAndSet(null);
                if (pendingRebares != null) {
                    pendingRebares.complete();
                }
					
                // The model is reset before positions, layout and totals are refreshed, so those
                // steps read the reset state.
                owner.model().reset();
                owner.refreshPositions();
                owner.updateLayout();
                owner.refreshSummary();
                owner.refreshBalances();
                owner.subscribeBalances(ConfigGuard.DEFAULT_CASH_REASON);
                
                owner.cache.data().invalidate();
                ConfigGuard.resetRows(owner);
                owner.select(ConfigGuard.stateOf(owner).currentKey(), -1);
                owner.updateTotals();
                owner.updateButtons();
                owner.setNeedsRefresh(true);
                owner.tableState().refresh();
                ConfigGuard.startUpdates(owner);
                ConfigGuard.notifyReset(owner);
                
                // Clearing the requests and moving to phase 2 share one lock on pendingRequests,
                // so code holding that lock sees both changes together.
                synchronized (owner.pendingRequests)
                {
                    owner.pendingRequests.clear();
                    owner.phase = 2;
                }
                break;

            case UPDATE_POSITION:
            {
                // Partial position updates are ignored until the full update arrives.
                if (psn.isPartial())
                {
                    break;
                }
                if (! ConfigGuard.currentAccountOf(owner).equals(ConfigGuard.modelRegistry().getBaseAccount()))
                {
                    if (ConfigGuard.currentAccountOf(owner).hasModels()) {
                        owner.reloadModel();
                    }
                }
                owner.refreshPositions();
                    
                // A defined contract uses the position index. An undefined combo gives -1, and an
                // undefined non-combo still uses its index.
                int index = 
                    Contract2.isDefined(psn.getPosition().getContract())
                    ? psn.getPosition().getIndex()
                    : psn.getPosition().isCombo()
                        ? -1
                        : psn.getPosition().getIndex();

                // A row is redrawn only if it exists, is visible and the table is not being
                // edited. The refresher is scheduled in every non-partial case.
                if (index != -1) {
                    if (owner.hasRow(index)) {
                        if (! owner.isRowHidden(index)) {
                            if (! owner.tableState().isEditing()) {
                                owner.updateRow(index);
                            }
                        }
                    }
                }
                owner.refresher.schedule();
                break;
            }

            case UPDATE_EXERCISE:
            {
                // Combo positions are skipped when no aggregation applies, which is always the
                // case while the owner is not aggregated.
                boolean ignoreComboExpirationChanges =  
                    psn.getPosition().isCombo()
                    && aggregation() == ComboPositionAggregation.NONE;
                // A contract is recorded only when the event's exercise state differs from the one
                // computed for the position under the current aggregation.
                if (!ignoreComboExpirationChanges
                    && psn.getExerciseState() != ExerciseRules.exerciseState(psn.getPosition().exerciseInfo(aggregation())))
                {
                    // The index is added under the set's lock before the notifier is scheduled, so
                    // the scheduled work finds it.
                    synchronized (owner.changedContracts)
                    {
                        owner.changedContracts.add(psn.getPosition().getIndex());
                    }                      
                    owner.changeNotifier.schedule();
                    ConfigGuard.contractChangeCallback(owner).execute(null);
                }
                break;
            }

            case UPDATE_MARKET_DATA:
            case UPDATE_PNL:
            case UPDATE_GREEKS:
            case UPDATE_MARKET_VALUE:
            {
                // The index rule is the same as for UPDATE_POSITION. Here, though, a -1 index is
                // still passed to updatePosition rather than skipped.
                int index = Contract2.isDefined(psn.getPosition().getContract())
                    ? psn.getPosition().getIndex()
                    : psn.getPosition().isCombo()
                        ? -1
                        : psn.getPosition().getIndex();

                ConfigGuard.updatePosition(owner, index, psn.getPosition().getDetails(), psn.getPosition().getContract(), null, false, false, false);
                owner.refresher.schedule();
                break;
            }

            default:
                break;
        }
        
        // Show the content once the settings become enabled
        if (owner.ready)
        {
            return;
        }
        // This check runs after every event until the owner is ready, then costs only the early
        // return above.
        if (ConfigGuard.settingsContext().getSettings().isEnabled()) 
        {
            owner.ready = true;
            owner.updateLayout();
            owner.showContent();
        }
    }
    
    /**
     * The combo aggregation comes from the settings only while the owner is aggregated. Otherwise
     * it is NONE.
     */
    private ComboPositionAggregation aggregation() 
    {
        return owner.isAggregated() 
            ? ConfigGuard.appContext().getSettings().getComboSettings().getAggregation() 
            : ComboPositionAggregation.NONE;
    }
    
    
    private final ConfigGuard owner;
}

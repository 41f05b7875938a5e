/*
 * Runs after a combo position's contract resolves. It moves to the event dispatch thread, where it
 * tracks the position and, in trades view, fires a combo-trades added event, unless loading is
 * under way, the manager is inactive or its position map is empty.
 */
package feature.combo.position;

import jclient.action.Dispatcher;

import jcolumn.portfolio.PositionView;

import portfolio.PortfolioChangeEvent$EventType;

class ComboPositionAddedTask implements Runnable
{
    final ComboPositionLoadCallback owner;

    ComboPositionAddedTask(ComboPositionLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Dispatcher dispatcher = ComboPositionManager.getContext(owner.manager).getDispatcher();
        ComboPosition position = owner.context;
        ComboPositionTracker tracker = owner.tracker;
        dispatcher.runOnEdt(()->fireAddedEvent(position, tracker));
    }

    private void fireAddedEvent(ComboPosition context, ComboPositionTracker tracker) {
        // These checks run on the EDT at execution time, so they see loading or inactivity that
        // began after the task was queued.
        if (ComboPositionManager.getLoadingFlag(owner.manager).get() || !ComboPositionManager.isActive(owner.manager)) {
            return;
        }

        if (ComboPositionManager.getPositionMap(owner.manager) == null || ComboPositionManager.getPositionMap(owner.manager).isEmpty()) {
            return;
        }

        // Positions with legs are neither tracked nor announced here.
        if (!context.hasLegs()) {

            tracker.trackPosition(context);

            if (ComboPositionManager.getPositionView(owner.manager) == PositionView.TRADES) {
                tracker.fire(new PositionAddedEvent(PortfolioChangeEvent$EventType.COMBO_TRADES_CONTEXT_POSITION_ADDED, context));
            }
        }
    }
}

/*
 * Reacts to portfolio change events for its registrar by queueing a task on the Swing event
 * thread. With trading auto-sync enabled, every event queues the refresh task. Otherwise only a
 * PortfolioChangeEvent whose exercise rules exist and report expired queues the load task, and all
 * other events are ignored.
 */
package jalrotor.portfolio;

import ia.ExerciseRules;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import portfolio.PortfolioChangeEvent;

class PortfolioChangeListener implements ChangeListener
{
    final PortfolioListenerRegistrar owner;

    PortfolioChangeListener(PortfolioListenerRegistrar owner)
    {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        var sync = PortfolioListenerRegistrar.getAppClient().getSettings().getTradingSettings().isAutoSyncEnabled();
        if (sync)
        {
            SwingUtilities.invokeLater(PortfolioListenerRegistrar.getRefreshTask(owner));
        }
        else
        {
            if (!(e instanceof PortfolioChangeEvent)) return;

            var event = (PortfolioChangeEvent)e;

            boolean expired = false;
            ExerciseRules exerciseRules = event.getExerciseRules();
            // Events without exercise rules count as not expired, so they queue nothing.
            if (exerciseRules != null)
            {
                expired = event.getExerciseRules().isExpired();
            }

            if (expired)
            {
                SwingUtilities.invokeLater(PortfolioListenerRegistrar.getLoadTask(owner));
            }
        }
    }
}

/*
 * Holds per-tab state for a deferred portfolio load: a pending flag plus a refresh task, a
 * DeferredRefreshTask as load task and a PortfolioChangeListener, each built with this instance as
 * owner. register creates one only when trading is permitted and neither the trading-settings
 * auto-sync nor the order manager is auto-syncing. If portfolio or order activity already exists,
 * the load task is queued on the Swing event thread at once. Otherwise the listener is added to
 * the portfolio to wait for a change. Package-level static accessors that take an owner let those
 * helpers read and set the private state.
 */
package jalrotor.portfolio;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import jclient.ClientContext;

import trader.tab.ActivatableContainer;

public class PortfolioListenerRegistrar
{
    private final ActivatableContainer tab;

    /**
     * Starts false and is read and written only through isRefreshPending and setRefreshPending,
     * which the load task uses.
     */
    private boolean refreshPending;
    private final Runnable refreshTask = new RegistrarRefreshTask(this);
    private final Runnable loadTask = new DeferredRefreshTask(this);
    private final ChangeListener portfolioListener = new PortfolioChangeListener(this);

    public static void register(ActivatableContainer tab1)
    {
        var trading = getApp().getPermissions().allowsTradingAction();
        if (trading)
        {
            boolean autoSyncingOrders = getApp().getSettings().getTradingSettings().isAutoSyncEnabled();
            if (!autoSyncingOrders)
            {
                boolean clientAutoSyncingOrders = getApp().getOrderManager().isAutoSyncing();
                if (!clientAutoSyncingOrders)
                {
                    // The new instance is reachable only through the queued task or the registered
                    // listener; register itself keeps no reference to it.
                    var tracker = new PortfolioListenerRegistrar(tab1);
                    if (hasOpenPositions())
                    {
                        SwingUtilities.invokeLater(tracker.loadTask);
                    }
                    else
                    {
                        getApp().getPortfolio().addPortfolioListener(tracker.portfolioListener);
                    }
                }
            }
        }
    }

    private PortfolioListenerRegistrar(ActivatableContainer tab)
    {
        this.tab = tab;
    }

    private static ClientContext getApp()
    {
        return ClientContext.getInstance();
    }

    /**
     * True when any one of four conditions holds: an open position, open orders, pending orders or
     * executions.
     */
    private static boolean hasOpenPositions()
    {
        return getApp().getPortfolio().hasOpenPosition() ||
                getApp().getAccountManager().hasOpenOrders() ||
                getApp().getAccountManager().hasPendingOrders() ||
                getApp().getAccountManager().hasExecutions();
    }

    static ChangeListener getPortfolioListener(PortfolioListenerRegistrar owner)
    {
        return owner.portfolioListener;
    }

    static boolean isRefreshPending(PortfolioListenerRegistrar owner)
    {
        return owner.refreshPending;
    }

    static ClientContext getAppClient()
    {
        return getApp();
    }

    static void setRefreshPending(PortfolioListenerRegistrar owner, boolean pending)
    {
        owner.refreshPending = pending;
    }

    static ActivatableContainer getTab(PortfolioListenerRegistrar owner)
    {
        return owner.tab;
    }

    static Runnable getRefreshTask(PortfolioListenerRegistrar owner)
    {
        return owner.refreshTask;
    }

    static Runnable getLoadTask(PortfolioListenerRegistrar owner)
    {
        return owner.loadTask;
    }
}

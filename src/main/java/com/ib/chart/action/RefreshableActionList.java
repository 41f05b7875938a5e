package com.ib.chart.action;

import jutils.Listener;
import jutils.ListenerSet;
import jutils.Listeners;
import jutils.StringUtils;

import trader.action.ActionChangeListener;
import trader.action.MenuButton;
import trader.action.ToolbarAction;
import trader.action.WindowAction;

/**
 * Action list whose items are populated once and refreshed on demand; the buttons and actions created
 * from it are notified after each refresh.
 *
 * @param <T> {@link WindowAction}-derived type of the entries in this list.
 */
abstract class RefreshableActionList<T extends WindowAction> extends ActionList<T> {


    /** Listeners notified after a refresh */
    private final ListenerSet<ActionChangeListener> listeners = new ListenerSet<ActionChangeListener>();

    /** Set once the items have been populated */
    protected boolean populated;

    /**
     * Every button and toolbar action created here is registered as a listener, so each one is
     * notified on refresh.
     */
    @Override
    public final MenuButton createMenuButton() {
        final MenuButton ret = createMenu();
        addListener(ret);
        return ret;
    }

    @Override
    public final ToolbarAction createToolbarButton() {
        final ToolbarAction ret = createAction();
        addListener(ret);
        return ret;
    }

    /** {@inheritDoc} */
    @Override
    protected final void populate() {
        // populated is set only after onPopulate returns. If onPopulate throws, refresh keeps
        // skipping onRefresh.
        onPopulate();
        populated = true;
    }

    /**
     * @return the menu button for this list
     */
    protected abstract MenuButton createMenu();

    /**
     * @return the toolbar action for this list
     */
    protected abstract ToolbarAction createAction();

    /** Adds the items of this list */
    protected abstract void onPopulate();

    /** Updates the items after a change */
    protected abstract void onRefresh();

    /** Refreshes the items if they were populated and notifies the listeners */
    public void refresh() {
        final StringUtils[] filter = ActionHelper.getFilter();

        // Without a filter, a list that was never populated is left alone and its listeners are
        // not notified. With a filter set, onRefresh is skipped but the listeners are still
        // notified.
        if (filter == null) {
            if (!populated) {
                return;
            }
            onRefresh();
        }
        notifyListeners();
    }

    /**
     * Notifies the listeners of a change elsewhere to the model
     */
    protected void notifyListeners() {
        listeners.forEach(listener -> listener.onActionsChanged(this));
    }

    /**
     * @param listener listener to add
     */
    private void addListener(final ActionChangeListener listener) {
        listeners.add(listener);
    }
}

/*
 * Opens the allocation tool and keeps at most one window. openTool fills the context with the
 * order's conid, account and profile name, loads the allocation profile asynchronously, then shows
 * the window on the EDT. When the tool support check fails, the context is left as passed and the
 * window is shown at once. A window that already exists is reused, and confirmClose decides
 * whether an open window may give way to another order. The options map is handed to each window
 * this class creates and is emptied only by clear.
 */
package jfa.allocations.tool.win;

import java.awt.Component;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import jclient.AppContext;
import jclient.WatchlistRow;
import jclient.Order;

import fa.allocations.AllocationParams;
import allocation.profiles.AllocationProfile;

import pelbetec.selection.SelectionContext;

import jutils.StringUtils;

import trader.common.factory.FactoryWindow;
import trader.common.factory.WindowFactory;
import trader.common.tag.Tags;

public class AllocationToolLauncher extends WindowFactory {
    /**
     * Shared with every window created in showToolWindow, and kept across windows until clear()
     * empties it.
     */
    private final Map<String, String> options = new HashMap<> ();

    /**
     * The single tool window; null before the first show and after releaseToolWindow or
     * closeToolWindow.
     */
    private AllocationToolWindow2 window;

    public AllocationToolWindow2 getToolWindow () {
        return window;
    }

    public AllocationToolLauncher (AppContext appContext) {
        super (appContext, AllocationToolWindow.TITLE);
    }

    @Override
    public void applySelection (SelectionContext selection) {
        // disabled
    }

    /**
     * Only drops the reference; the window itself is not closed.
     */
    public synchronized void releaseToolWindow () {
        this.window = null;
    }

    /** Forgets the tool window and the options kept for it; run when the window is destroyed. */
    public synchronized void clear () {
        options.clear();
        releaseToolWindow();
    }

    public void closeToolWindow () {
        // Read once into a local so the null check and the close act on the same instance.
        AllocationToolWindow2 window = this.window;
        if (window == null) {
            return;
        }

        releaseToolWindow();
        window.close();
    }

    public void openTool (Order order, AllocationContext context, Window parent, WatchlistRow row) {
        openToolInternal (order, context, parent, null, row);
    }

    public void openTool (Order order, AllocationContext context, Window parent, AllocationOptions options) {
        openToolInternal (order, context, parent, options, null);
    }

    private void openToolInternal (Order order, AllocationContext context, Window parent, AllocationOptions options, WatchlistRow row) {
        // When support is off, the context is not filled from the order and no profile is loaded
        // before showing.
        if (!jfa.allocations.tool.AllocationToolSupport.isEnabled(getToolWindowContext ())) {
            scheduleShow(order, context, parent, options, row);
            return;
        }

        context.setConid(order.getContract().getConid());
        context.setAccount(order.getAccount());

        String profile;
        // Profile name priority: the order's profile object, then the allocation params' profile
        // if non-null, else whatever the context already held; e.g. no profile object and params
        // profile "X" gives "X".
        if (order.getProfile() != null) {
            context.setProfileName(order.getProfile().getName());
            profile = context.getProfileName();
        } else {
            AllocationParams params = order.getAllocationParams();
            if (params != null) {
                if (params.getProfile() != null) {
                    context.setProfileName(order.getAllocationParams().getProfile());
                }
            }
            profile = context.getProfileName();

        }

        // The continuation runs on both success and failure of the load.
        AllocationToolWindow2.loadAllocationProfile (context.getAccount(), context.getConid(), profile, parent)
            .whenComplete((p, err) -> {
                onProfileLoaded(context, order, parent, options, row, p, err);
            });
    }

    private void onProfileLoaded(AllocationContext context, Order order, Window parent, AllocationOptions options, WatchlistRow row, AllocationProfile p, Throwable err) {
        // A profile already on the context is kept; err is never examined, so the window is shown
        // even after a failed load.
        if (context.getProfile() == null) {
            context.setProfile(p);
        }

        scheduleShow(order, context, parent, options, row);
    }

    private void scheduleShow (Order order, AllocationContext context, Window parent, AllocationOptions options, WatchlistRow row) {
        // Showing always goes through runOnEdt, whichever thread finished the profile load.
        StringUtils.runOnEdt ( () -> showToolWindow(order, context, parent, options, row) );
    }

    public boolean confirmClose(Order order, Component parent) {
        boolean result = true;

        // With no window open there is nothing to replace, so closing is allowed.
        if (window == null) {
            return result;
        }

        // the tool already shows this order: keep it open
        if (window.getOrder() == order) {
            // Compared by identity, so only the very same Order instance keeps the window without
            // a prompt.
            result = false;
        } else {
            result = StringUtils.confirm(parent, Tags.CLOSE_CONFIRMATION.getText());
        }

        // On true the window is closed here and the caller is told it may proceed.
        if (result) {
            window.close();
            return result;
        }

        // On false the existing window is queued to come to the front.
        StringUtils.invokeLater ( () -> bringToFront() );
        return result;
    }

    @Override
    public FactoryWindow getFrame() {
        AllocationToolWindow2 window = this.window;
        return window == null ? null : window.getFrame();
    }

    private void bringToFront () {
        window.getFrame().toFrontJts();
    }

    private void showToolWindow (Order order, AllocationContext context, Window parent, AllocationOptions options, WatchlistRow row) {
        // An existing window is reused as is: the order, context, options and row of this call are
        // not applied to it, and it is only made visible.
        if (this.window == null) {
            this.window = AllocationToolWindow2.create (order, context, parent, this.options, options, row);
        }

        this.window.getFrame().setVisible(true);
    }
}

/*
 * Decides how startup continues with a workspace. select either hides the startup window and
 * queues an Owner task, when the caller asks for a selection or setup is needed, or finishes
 * startup progress and runs the callback after marking the settings initialized. openWorkspace
 * picks the locked or standard bundle and builds a workspace from it. It then schedules
 * finishOpening with a delay of 100, and finishOpening installs the workspace into the settings
 * and queues WorkspaceOpenedTask. If the bundle cannot build a workspace, a WorkspaceTypePrompt is
 * queued instead.
 */
package feature.welcome;

import java.io.File;

import javax.swing.SwingUtilities;

import jclient.ClientApplication;

import belvalio.Settings;

import jutils.ClientUtils;

import trader.workspace.AggregationException;
import trader.workspace.FinancialsPeriod;
import trader.workspace.Workspace;
import trader.workspace.predefined.bundle.Bundles;
import trader.workspace.predefined.bundle.WorkspaceBundle;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Selects and opens the workspace on startup.
 */
public class WorkspaceSelector implements WorkspaceChooser {

    public WorkspaceSelector(ClientApplication appContext) {
        app = appContext;
    }

    @Override
    public boolean isModal() {
        return false;
    }

    /**
     * Returns true, once a selection has been started.
     */
    @Override
    public boolean isSelecting() {
        // selecting is guarded by this object's monitor; select sets it, and nothing resets it, so
        // once it is true it stays true.
        synchronized (this) {
            return (selecting);
        }
    }

    @Override
    public void selectType(int type, Workspace ws) {
        app.workspaceTypes().store(type, ws.getName());
    }

    @Override
    public void select(final Settings settings,
            final Runnable runOnSelect,
            boolean selected) {
        synchronized (this) {
            selecting = true;
        }

        boolean displayed = (false);

        // When a selection is requested or setup is needed, the Owner task handles the rest;
        // otherwise the displayed flag stays false and the callback path below runs instead.
        if (selected || needsSetup()) {
            app.startupWindow().hideWindow();
            ClientUtils.runLater(new Owner(this, settings, runOnSelect));
            displayed = (true);
        }

        if (!displayed) {
            app.startupProgress().finish();
            ClientUtils.runLater((Runnable) () -> completeAndRun(settings, runOnSelect));
        }
        // The z-order is restored on both paths, after the task for that path has been handed to
        // runLater.
        Flags.getInstance().restoreZOrder();
    }

    private void openWorkspace(final Settings settings, final Runnable runOnSelect) {
        app.workspaceManager().prepare();

        // Locked user settings or a locked application mode select the locked bundle.
        boolean selected = app.userSettings().isLocked();
        if (!selected) {
            selected = app.isLockedMode();
        }
        WorkspaceBundle bundle = (selected)
                ? Bundles.LOCKED : Bundles.STANDARD;

        // isLocked is true only for the LOCKED bundle and is passed to createWorkspace.
        boolean isLocked = (bundle == Bundles.LOCKED);
        // fall back to the standard bundle
        if (bundle == null) {
            bundle = Bundles.STANDARD;
        }

        // The augmented settings, not the caller's, are marked modified and handed to
        // finishOpening; the fallback prompt still receives the original settings.
        Settings augmented = bundle.augment(settings);

        try {
            final int delay;
            Workspace pending = bundle.createWorkspace(true, isLocked);
            final boolean isLocked0 = (bundle == Bundles.LOCKED);
            boolean hasName = ClientUtils.isNotEmpty(bundle.getName());
            // A bundle with an empty name leaves the workspace's own name in place.
            if (hasName) {
                pending.setName(bundle.getName());
            }

            augmented.setModified(true);
            delay = 100;

            final Workspace selectedWorkspace = pending;
            final Settings augmented0 = augmented;
            // Finishing is deferred through DelayedTask; the final copies let the lambda capture
            // the workspace, the settings and the lock state.
            DelayedTask.schedule(delay, () -> finishOpening(selectedWorkspace, augmented0, runOnSelect,
                    isLocked0));
        } catch (AggregationException e) {
            ClientUtils.warn("Unable to create workspace while selecting one: " + e.getMessage());
            // After a failure nothing is scheduled, and the user is asked for a workspace type
            // instead.
            ClientUtils.runLater(new WorkspaceTypePrompt(this, settings, runOnSelect));
        }
    }

    /**
     * Static entry point that lets other classes in the package start opening on a given selector.
     */
    static void runOpenWorkspace(WorkspaceSelector selector, Settings settings, Runnable runOnSelect) {
        selector.openWorkspace(settings, runOnSelect);
    }

    /**
     * Returns true, when no settings exist or setup is forced, and there are
     * no saved workspaces.
     */
    public static boolean needsSetup() {
        // Setup is needed only when no saved workspace exists and either neither the settings file
        // nor the snapshot exists or setup is forced; for example, forced setup with one saved
        // workspace gives false. Any exception is logged and yields false.
        boolean check = false;
        boolean setupForced = getApp().config().isSetupForced();
        try {
            File tws = new File(Settings.getSettingsPath());
            File snapshot = new File(Settings.getSnapshotPath());

            check = (!tws.exists() && !snapshot.exists()) || setupForced;
            if (check) {
                check = Settings.getSavedWorkspaces().length == 0;
            }
        } catch (Exception e) {
            ClientUtils.logError(e);
        }
        return check;
    }

    private void finishOpening(
            Workspace ws,
            Settings settings,
            final Runnable runOnSelect,
            final boolean locked) {
        // Trading is switched on only for unlocked workspaces whose account mode allows trading
        // actions; this method never switches it off.
        if (!locked && app.accountMode().allowsTradingAction()) {
            app.config().tradingConfig().setTradingAllowed(true);
        }
        settings.getWorkspaceHolder().setWorkspace(ws);

        FinancialsPeriod.apply(ws);

        // Monitoring is enabled only when the workspace has at least one monitor, and it is never
        // disabled here.
        if (ws.getMonitors().count() > 0)
            ClientApplication.instance().monitor().setEnabled(true);

        // Settings are marked initialized before WorkspaceOpenedTask is queued.
        settings.setInitialized(true);

        // SwingUtilities.invokeLater queues the task to run later on the event-dispatch thread.
        SwingUtilities.invokeLater(new WorkspaceOpenedTask(this, runOnSelect));
    }

    public static ClientApplication getApp() {
        return ClientApplication.instance();
    }

    /**
     * Marks the settings as initialized and runs the given callback.
     */
    private static void completeAndRun(Settings settings, Runnable postRunnable) {
        // The settings are marked initialized before the callback runs, so the callback sees them
        // initialized.
        settings.setInitialized(true);
        postRunnable.run();
    }

    private final ClientApplication app;

    /** Set, once a selection has been started. */
    private boolean selecting = (false);

}

/*
 * Links a desktop window's lock mode and frame state to its host. The constructor creates the lock
 * listener, and creates a window-state listener only when window-state handling is enabled. attach
 * applies the saved lock mode on the event thread and registers the state listener, and destroy
 * cancels the delayed task and removes both listeners. Lock changes and content-size changes
 * restart a delayed task that later restores the frame location, and a locked window leaving the
 * maximized state gets its saved bounds back.
 */
package feature.desktop;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import feature.tabs.TabHost;

import jclient.ClientContext;

import belvalio.AdjustIbisConfiguration;
import belvalio.CheckBoxConfiguration;
import belvalio.WindowConfiguration;

import jutils.StringUtils;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

public class DesktopWindowController implements Disposable {
    private final DesktopHost host;
    /**
     * Created with a delay value of 500. It is restarted only through computeMinimumSize(true) and
     * cancelled in destroy.
     */
    private final DelayedTask delayedTask = DelayedTask.create(500, new WindowLocationRestorer(this));
    private final JournalEditorListener lockListener;
    private final WindowStateListener windowStateListener;
    private Dimension lastSize;
    /**
     * saveLockedModeConfiguration stores the tab controller offsets under these keys, clamped to
     * non-negative values.
     */
    public static final String OFFSET_IBIS_Y_KEY = "OffsetIbisY";
    public static final String OFFSET_IBIS_X_KEY = "OffsetIbisX";
    private static final String LOCKED_MODE_KEY = "LOCKED_MODE";

    private static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    public DesktopWindowController(DesktopHost desktopHost) {
        this.host = desktopHost;
        this.lockListener = new LockStateListener(this);
        // The setting is read once here; destroy then relies on the null check rather than reading
        // the setting again.
        if (getClient().getSettings().getDesktopSettings().isWindowStateHandlingEnabled()) {
            this.windowStateListener = new WindowStateForwarder(this);
        } else {
            this.windowStateListener = null;
        }
    }

    public void attach() {
        // LockedModeApplier also registers the lock listener, so lock changes are tracked only
        // after attach runs and that task executes.
        StringUtils.runOnEventThread(new LockedModeApplier(this, (CheckBoxConfiguration) this.host.getWindowConfiguration().getSetting(LOCKED_MODE_KEY)));
        if (getClient().getSettings().getDesktopSettings().isWindowStateHandlingEnabled()) {
            this.host.getFrameHolder().getWindow().addWindowStateListener(this.windowStateListener);
        }
    }

    private void applyLockedMode(boolean z) {
        PricingLoader windowState = this.host.getWindowState();
        // When stateFlags() is non-null, the window state receives the inverse of the flag passed
        // in. The saved bounds are cleared before the host is laid out again.
        windowState.setLocked(DockableWindow.stateFlags() != null ? !z : z);
        windowState.setBounds((Rectangle) null);
        DividendsSplitsKey.relayout(this.host);
    }

    /**
     * Returns the window's current minimum size unchanged. A true argument only restarts the
     * delayed location task, and does so only when that task exists.
     */
    Dimension computeMinimumSize(boolean z) {
        StringUtils[] flags = DockableWindow.stateFlags();
        Dimension minimumSize = this.host.getFrameHolder().getWindow().getMinimumSize();
        if (z) {
            DelayedTask task = this.delayedTask;
            if (flags != null) {
                if (task == null) {
                    return minimumSize;
                }
                task = this.delayedTask;
            }
            task.restart();
        }
        return minimumSize;
    }

    /**
     * With z false, this returns the window's minimum size and touches neither the task nor
     * lastSize. With z true, the task is restarted when the size differs from lastSize. When the
     * size matches, the task is restarted only if the window has no minimum size set. lastSize is
     * updated on every true call.
     */
    public Dimension resolveMinimumSize(boolean z, Rectangle rectangle) {
        StringUtils[] flags = DockableWindow.stateFlags();
        Window window = this.host.getFrameHolder().getWindow();
        if (z) {
            // The size subtracts the origin from the extent. A rectangle at x 10, y 20 with width
            // 300 and height 200 gives 290 by 180.
            Dimension dimension = new Dimension(rectangle.width - rectangle.x, rectangle.height - rectangle.y);
            if (flags != null) {
                if (z) {
                    z = StringUtils.equal(this.lastSize, dimension);
                    if (flags == null) {
                        Dimension computeMinimumSize = computeMinimumSize(z);
                        this.lastSize = dimension;
                        return computeMinimumSize;
                    }
                    if (!z) {
                        z = true;
                        Dimension computeMinimumSize2 = computeMinimumSize(z);
                        this.lastSize = dimension;
                        return computeMinimumSize2;
                    }
                }
                z = window.isMinimumSizeSet();
            }
            if (flags != null) {
                if (z) {
                    z = false;
                } else {
                    z = true;
                }
            }
            Dimension computeMinimumSize3 = computeMinimumSize(z);
            this.lastSize = dimension;
            return computeMinimumSize3;
        }
        return window.getMinimumSize();
    }

    /**
     * When stateFlags() is non-null, this passes true only when the lock model is unlocked, the
     * tab controller is not collapsed, and it has tabs. Locked or collapsed states pass false, so
     * nothing is restarted. The content bounds are read on every path.
     */
    public void updateLockState() {
        StringUtils[] flags = DockableWindow.stateFlags();
        boolean blocked = this.host.getLockModel().isLocked();
        if (flags != null) {
            if (blocked) {
                blocked = false;
                resolveMinimumSize(blocked, this.host.getTabPanel().getContentBounds());
                return;
            }
            blocked = this.host.getTabController().isCollapsed();
        }
        if (flags != null) {
            if (blocked) {
                blocked = false;
                resolveMinimumSize(blocked, this.host.getTabPanel().getContentBounds());
                return;
            }
            blocked = this.host.getTabController().isEmpty();
        }
        if (flags != null) {
            if (!blocked) {
                blocked = true;
            } else {
                blocked = false;
            }
        }
        resolveMinimumSize(blocked, this.host.getTabPanel().getContentBounds());
    }

    /**
     * Stores the lock flag and the tab controller state in the frame configuration. The offset
     * origin is clamped at zero, so an x offset of -15 is saved as 0.
     */
    public void saveLockedModeConfiguration() {
        WindowConfiguration configuration = this.host.getFrameHolder().getConfiguration();
        CheckBoxConfiguration checkBoxConfiguration = new CheckBoxConfiguration();
        checkBoxConfiguration.setSelected(this.host.getLockModel().isLocked());
        configuration.putSetting(LOCKED_MODE_KEY, checkBoxConfiguration);
        this.host.getTabController().saveTo(configuration);
        Rectangle offsetBounds = this.host.getTabController().getOffsetBounds();
        AdjustIbisConfiguration offsetX = DividendsSplitsKey.getAdjustIbisConfiguration(configuration, OFFSET_IBIS_X_KEY);
        AdjustIbisConfiguration offsetY = DividendsSplitsKey.getAdjustIbisConfiguration(configuration, OFFSET_IBIS_Y_KEY);
        offsetX.setValue(Math.max(0, offsetBounds.x));
        offsetY.setValue(Math.max(0, offsetBounds.y));
    }

    @Override // twslaunch.trader.common.Disposable
    public void destroy() {
        this.delayedTask.cancel();
        this.host.getLockModel().removeListener(this.lockListener);
        if (this.windowStateListener != null) {
            this.host.getFrameHolder().getWindow().removeWindowStateListener(this.windowStateListener);
        }
    }

    /*
     * State 6 is the maximized state. While unlocked, switching between normal and
     * maximized marks every frame tab as adjusting; while locked, leaving the
     * maximized state puts back the saved bounds.
     */
    void onWindowStateChanged(WindowEvent windowEvent) {
        StringUtils[] flags = DockableWindow.stateFlags();
        // Events that are MouseHandler instances are ignored, and when stateFlags() is non-null
        // every event is also ignored while snapping is off on the host.
        int skip = windowEvent instanceof MouseHandler ? 1 : 0;
        if (flags != null) {
            if (skip != 0) {
                return;
            }
            skip = this.host.isSnapEnabled() ? 1 : 0;
        }
        if (flags != null) {
            if (skip == 0) {
                return;
            }
            skip = 0;
        }
        int keepBounds = skip;
        FrameHolder frameHolder = this.host.getFrameHolder();
        Window window = this.host.getFrameHolder().getWindow();
        // State is 1 when the window is locked. A locked window skips the unlocked branch and goes
        // straight to the old-state test below.
        int state = this.host.getLockModel().isLocked() ? 1 : 0;
        stateChecked: {
            int maximized;
            oldStateCompared: {
                oldStateRead: {
                    if (flags != null) {
                        unlockedHandled: {
                            if (state == 0) {
                                state = windowEvent.getNewState();
                                int transition;
                                transitionRead: {
                                    toggled: {
                                        if (flags != null) {
                                            if (state == 6) {
                                                transition = windowEvent.getOldState();
                                                if (flags == null) {
                                                    break transitionRead;
                                                }
                                                if (transition == 0) {
                                                    break toggled;
                                                }
                                            }
                                            state = windowEvent.getNewState();
                                        }
                                        if (flags == null) {
                                            break oldStateRead;
                                        }
                                        if (state != 0) {
                                            break unlockedHandled;
                                        }
                                        state = windowEvent.getOldState();
                                        maximized = 6;
                                        if (flags == null) {
                                            break oldStateCompared;
                                        }
                                        if (state != maximized) {
                                            break unlockedHandled;
                                        }
                                    }
                                    transition = windowEvent.getNewState();
                                }
                                restoredFromMaximized: {
                                    if (flags != null) {
                                        if (transition != 0) {
                                            transition = 0;
                                            break restoredFromMaximized;
                                        }
                                        transition = windowEvent.getOldState();
                                    }
                                    if (flags != null) {
                                        if (transition == 6) {
                                            transition = 1;
                                        } else {
                                            transition = 0;
                                        }
                                    }
                                }
                                // Tracing the unlocked branch: old 0 and new 6 give 0 here, and
                                // the method later returns because the old state is not 6. Old 6
                                // and new 0 give 1 here, which stops the bounds reset at the end.
                                // So an unlocked window never has its bounds set.
                                keepBounds = transition;
                                int index = 0;
                                do {
                                    // Every tab that is a FrameTarget is marked as adjusting, and
                                    // other tabs are skipped.
                                    if (index >= this.host.getTabController().getTabs().count()) {
                                        break;
                                    }
                                    TabHost tab = this.host.getTabController().getTabs().get(index);
                                    if (flags != null) {
                                        state = tab instanceof FrameTarget ? 1 : 0;
                                        if (flags == null) {
                                            break oldStateRead;
                                        }
                                        if (state != 0) {
                                            ((FrameTarget) tab).setAdjusting(true);
                                        }
                                        index++;
                                    }
                                } while (flags != null);
                            }
                        }
                        state = windowEvent.getOldState();
                    }
                }
                if (flags == null) {
                    break stateChecked;
                }
                maximized = 6;
            }
            if (state != maximized) {
                return;
            }
            state = windowEvent.getNewState();
        }
        if (flags != null) {
            if (state != 0) {
                return;
            }
            state = keepBounds;
        }
        // Reached with 0 only for a locked window going from state 6 to state 0. The minimum size
        // is cleared first because AWT enlarges window bounds to any minimum size that is set, and
        // that would block a smaller saved rectangle.
        if (state == 0) {
            Rectangle bounds = frameHolder.getConfiguration().getBounds();
            window.setMinimumSize(null);
            window.setBounds(bounds);
        }
    }

    /**
     * These package-level accessors let the helper Runnables and listeners reach the private host,
     * lock listener and applyLockedMode.
     */
    static DesktopHost hostOf(DesktopWindowController controller) {
        return controller.host;
    }

    static ClientContext client() {
        return getClient();
    }

    static void applyLockedModeFor(DesktopWindowController controller, boolean locked) {
        controller.applyLockedMode(locked);
    }

    static JournalEditorListener lockListenerOf(DesktopWindowController controller) {
        return controller.lockListener;
    }
}

/*
 * Single-instance, non-dockable desktop window that hosts the portfolio performance panel. The
 * constructor registers fontListener with the workspace font manager. destroyWindow removes it,
 * marks the window disposed, saves the panel model's benchmark to the scenario config and destroys
 * the panel. PerformanceStartTask hands the panel and view in through the setters, and
 * scheduleCollapse later collapses the view's positions page through DelayedCollapse, which checks
 * isDisposed first. Visibility, showing, docking and refresh overrides route through the enclosing
 * container when the window sits in one.
 */
package feature.performance.portfolio;

import feature.activitymonitor.ui.ActivityPage;
import feature.desktop.DesktopItem;
import feature.desktop.DesktopWindow;
import feature.desktop.SingletonWindow;
import feature.desktop.WindowManager;
import feature.performance.PerformanceView;
import feature.performance.scenario.model.PerformanceScenarioTraderConfig;

import java.awt.Font;

import jclient.ContractKey;
import jclient.FontListener;
import jclient.TradingTab;

import veldaren.plaf.ContentPane;

import jutils.Utils;

import trader.common.WindowOptions;
import trader.configuration.data.QuoteElement;

import twslaunch.jutils.thread.Timers;

public class PerformanceWindow extends DesktopWindow implements SingletonWindow {

    @Override
    public boolean isSingleInstance() {
        return true;
    }

    @Override
    public boolean isDockable() {
        return false;
    }

    @Override
    public boolean isDetachable() {
        return false;
    }

    /**
     * With non-null flags, another PerformanceWindow cannot coexist with this one, while any other
     * item can.
     */
    @Override
    protected boolean canCoexistWith(DesktopItem item) {
        final int[] flags = ComponentFlags.flags();
        boolean z = item instanceof PerformanceWindow;
        if (flags != null) {
            z = !z;
        }
        return z;
    }

    public void setPerformancePage(PerformancePanel performancePage) {
        this.performancePage = performancePage;
    }

    public void setPerformanceView(PerformanceView performanceView) {
        this.performanceView = performanceView;
    }

    @Override
    public void updateMenu() {}

    private PerformanceScenarioTraderConfig getScenarioConfig() {
        return getWorkspace().getConfiguration().getTraderConfig().getPerformanceScenarioConfig();
    }

    public PerformanceWindow(TradingTab tradingTab, WindowManager xFinder, WindowOptions options, String key) {
        super(tradingTab, xFinder, options, key);
        getWorkspace().getFontManager().addListener(getFontType(), fontListener);
    }

    /**
     * With non-null flags, becoming visible with a non-empty container marker docks the header;
     * otherwise the header is undocked unless the window is in a container.
     */
    @Override
    public void setContainerState(boolean makeVisible, boolean removeThemes, boolean resetThemeDefault) {
        super.setContainerState(makeVisible, removeThemes, resetThemeDefault);
        final int[] flags = ComponentFlags.flags();
        boolean container1Allocated = makeVisible;
        if (flags != null) {
            if (container1Allocated) {
                container1Allocated = Utils.isNotEmpty(containerMarker());
                if (container1Allocated) {
                    getHeader().setDocked(true);
                    return;
                }
            }
            container1Allocated = isInContainer();
        }

        if (container1Allocated) {
            return;
        }
        getHeader().setDocked(false);
    }

    /**
     * With non-null flags, a font change that arrives before the panel is set, or after
     * destroyWindow cleared it, is dropped.
     */
    private void updateFont(Font font) {
        final int[] flags = ComponentFlags.flags();
        if (flags != null) {
            if (performancePage == null) {
                return;
            }
        }
        performancePage.updateFont(font);
    }

    /**
     * With non-null flags, hiding always goes to the superclass, and showing inside a container
     * shows the window there at its current bounds instead of on its own.
     */
    @Override
    public void internalSetVisible(boolean makeVisible) {
        final int[] flags = ComponentFlags.flags();
        boolean inContainer = makeVisible;
        if (flags != null) {
            if (!makeVisible) {
                super.internalSetVisible(makeVisible);
                return;
            }
            inContainer = isInContainer();
        }
        if (inContainer) {
            showInContainer(getBounds());
            if (flags != null) {
                return;
            }
        }
        super.internalSetVisible(makeVisible);
    }

    /**
     * With non-null flags, a window inside a container counts as showing exactly when the
     * container does; otherwise the superclass decides.
     */
    @Override
    public boolean isShowing() {
        final int[] flags = ComponentFlags.flags();
        boolean result = isInContainer();
        if (flags != null) {
            if (result) {
                return getContainer().isShowing();
            }
            result = super.isShowing();
        }
        return result;
    }

    /**
     * disposed is set right after the superclass teardown so a pending DelayedCollapse skips its
     * work. The benchmark is read from the panel's model before the panel is destroyed, and an
     * empty key is not saved, leaving any stored benchmark in place.
     */
    @Override
    public void destroyWindow(boolean windowRemoved) {
        super.destroyWindow(windowRemoved);
        this.disposed = true;
        getWorkspace().getFontManager().removeListener(getFontType(), fontListener);
        final int[] flags = ComponentFlags.flags();
        if (flags != null) {
            if (performancePage != null) {
                if (performancePage.getModel() != null) {
                    final ContractKey quoteId = performancePage.getModel().getBenchmark();
                    if (!ContractKey.isEmpty(quoteId)) {
                        getScenarioConfig()
                            .setBenchmark(QuoteElement.of(quoteId));
                    }
                }
                performancePage.destroy();
            }
            this.performancePage = null;
        }
        this.performanceView = null;
    }

    /**
     * With non-null flags, returns without effect while the view or its positions page is absent,
     * as before PerformanceStartTask sets the view or after destroyWindow clears it.
     */
    public void collapsePositions() {
        final int[] flags = ComponentFlags.flags();
        if (flags != null) {
            if (performanceView == null) {
                return;
            }
        }
        ActivityPage positionsPage = performanceView.getPositionsPage();
        if (flags != null) {
            if (positionsPage == null) {
                return;
            }
            positionsPage = performanceView.getPositionsPage();
        }
        positionsPage.setExpanded(false);
    }

    /** True once destroyWindow has run; DelayedCollapse checks it. */
    private volatile boolean disposed;

    boolean isDisposed() {
        return disposed;
    }

    /**
     * Starts a timer that runs DelayedCollapse after the delay of 1000 given to Timers.schedule;
     * the disposed flag, not this method, covers a window destroyed in between.
     */
    public void scheduleCollapse() {
        Timers.schedule(1000, new DelayedCollapse(this)).start();
    }

    /**
     * With non-null flags, only a window inside a container refreshes its pane; a window with no
     * pane never refreshes.
     */
    @Override
    protected void refreshContent() {
        final int[] flags = ComponentFlags.flags();
        if (getPane() != null) {
            if (flags != null) {
                if (!isInContainer()) {
                    return;
                }
            }
            getPane().refresh();
        }
    }

    /**
     * After the superclass shows the window, layout and setVisible follow only when there is a
     * pane that is neither floating nor, with non-null flags, inside a container.
     */
    @Override
    public void showWindow() {
        final int[] flags = ComponentFlags.flags();
        super.showWindow();
        final ContentPane pane = getPane();
        if (flags != null) {
            if (pane == null) {
                return;
            }
        }
        boolean skip = pane.isFloating();
        if (flags != null) {
            if (skip) {
                return;
            }
            skip = isInContainer();
        }
        if (skip) {
            return;
        }
        layoutWindow();
        setVisible(true);
    }

    static void applyFontTo(PerformanceWindow window, Font font) {
        window.updateFont(font);
    }

    /**
     * Set by PerformanceStartTask and cleared by destroyWindow, so readers check them for null.
     */
    private volatile PerformancePanel performancePage;
    private volatile PerformanceView performanceView;

    /**
     * Field initializers run after super() and before the constructor body, so this listener
     * exists when the constructor registers it; destroyWindow removes the same instance.
     */
    private final FontListener fontListener = new FontChangeListener( this );

}

package feature.impact;

import java.awt.Dimension;

import jclient.AppContext;

import trader.common.DesktopConfig;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;

/**
 * The floating window of the impact dashboard: one tab holding the impact tile, laid out by the
 * desktop settings it was opened with.
 */
public class ImpactWindow extends ActivatableContainer {
    private static final long serialVersionUID = 1L;

    /** Size of a newly opened dashboard window. */
    public static final Dimension PREFERRED_SIZE = new Dimension(1000, 640);

    private final transient AppContext app;
    private final transient DesktopConfig desktopConfig;

    public ImpactWindow(AppContext app, DesktopConfig desktopConfig) {
        super(true);
        this.app = app;
        this.desktopConfig = desktopConfig;
        setTitle(Tags.IMPACT_DASHBOARD.getText());
        setSize(PREFERRED_SIZE);
        setLocationRelativeTo(null);
    }

    /** Puts the tile into the window as a tab placed by the strategy. */
    public void attach(Tab tile, PlacementStrategy placement) {
        addTab(tile, placement);
    }

    /** The window as its container handle: activating it brings it up with the focus. */
    public ActivatableContainer getHandle() {
        return this;
    }

    public AppContext getApp() {
        return app;
    }

    public DesktopConfig getDesktopConfig() {
        return desktopConfig;
    }
}

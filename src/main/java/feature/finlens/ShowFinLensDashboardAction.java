package feature.finlens;

import java.awt.Component;
import java.awt.Dimension;

import jclient.AppContext;
import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;

import trader.common.tag.Tags;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;
import trader.tab.TabFrame;
import trader.tab.TabPredicate;

/**
 * Opens the account dashboard: the open dashboard tile is brought up, else one is opened in a
 * window of its own.
 */
public class ShowFinLensDashboardAction extends HotkeyAction {

    /** Size of a newly opened dashboard window. */
    public static final Dimension DEFAULT_SIZE = new Dimension(1000, 700);

    /** Whether the dashboard panels take their regular path; switched off by updateGuardFlags(false). */
    private static volatile boolean guard = true;

    public ShowFinLensDashboardAction() {
        super(Tags.FINLENS_BUTTON_LABEL, true, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public Dimension getDefaultSize() {
        return DEFAULT_SIZE;
    }

    @Override
    public void perform(ClientContext ctx, Component source) throws ActionException {
        showDashboard(source);
    }

    public static boolean guardFlag() {
        return guard;
    }

    public static boolean inverseGuardFlag() {
        return !guard;
    }

    public static void updateGuardFlags(boolean value) {
        guard = value;
    }

    /** The dashboard needs the session's entitlement and must not be blocked. */
    public static boolean isAvailable() {
        AppContext app = AppContext.getInstance();
        return app.getFeatures().isEntitled() && !app.getFeatures().isBlocked();
    }

    /** Brings up the open dashboard, or opens one near the component. */
    public static void showDashboard(Component root) {
        AppContext app = AppContext.getInstance();
        Tab open = app.getTabs().find((TabPredicate) t -> t instanceof PositionEntry);
        if (open != null) {
            open.activate();
            return;
        }
        PositionEntry tile = new FinLensContent().createView();
        tile.prepare();
        TabFrame frame = new TabFrame();
        frame.setTitle(tile.getTitle());
        frame.setSize(DEFAULT_SIZE);
        frame.setLocationRelativeTo(root);
        frame.addTab(tile, PlacementStrategy.DEFAULT);
        tile.attachTo(frame);
        app.getTabs().add(frame, true);
    }
}

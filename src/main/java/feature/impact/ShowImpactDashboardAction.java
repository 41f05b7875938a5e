/*
 * Hotkey action that brings up the impact dashboard. showDashboard may first divert to a feature
 * popup, then either activates the existing impact tab or, when none exists and floating is
 * enabled, builds a new ImpactTile inside an ImpactWindow and shows it. isAvailable gates
 * showIfAvailable on the feature being entitled and not blocked.
 */
package feature.impact;

import feature.popup.FeaturePopup;
import feature.popup.PopupLauncher;

import java.awt.Component;
import java.awt.Dimension;

import jclient.AppContext;
import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;
import pelbetec.selection.SelectionContext;

import trader.common.DesktopConfig;
import trader.common.tag.Tags;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;
import trader.tab.TabPredicate;

public class ShowImpactDashboardAction extends HotkeyAction {

	 public ShowImpactDashboardAction() {
	        super(Tags.IMPACT_DASHBOARD, true, ApplicationMode.FINANCIAL_DATA);
	    }

	    @Override
	    public Dimension getDefaultSize() {
	        return ImpactWindow.PREFERRED_SIZE;
	    }

	    @Override
	    public void perform(ClientContext ctx, Component source) throws ActionException {
	    	showDashboard(source);
	    }

	public static void showDashboard(Component root) {
		if (ShowImpactDashboardAction.getStateFlags() == null) {
			if (app().shouldShowPopup()) {
				PopupLauncher.show(root, FeaturePopup.IMPACT);
				return;
			}
			ImpactIntro.onImpactOpened();
		}
		SelectionContext selection = HotkeyAction.selectionOf((Object) root);

		// Any tab that is an ImpactTile counts as already open, which keeps the dashboard to one
		// instance.
		Tab tab = app().getTabs().find((TabPredicate) t -> t instanceof ImpactTile);
		if (ShowImpactDashboardAction.getStateFlags() == null && tab == null) {
			// tile not opened yet
			ImpactContent impact = new ImpactContent();
			impact.setImpactOpen(false);
			DesktopConfig desktopConf = app().getTabs().getDesktopConfig();
			if (ShowImpactDashboardAction.getStateFlags() == null && desktopConf == null) {
				return;
			}
			// Without floating enabled, no window is created and nothing is shown.
			if (desktopConf.isFloatingEnabled()) {
				ImpactWindow window = new ImpactWindow(app(), desktopConf);
				ImpactTile tile = impact.createView();
				// The tile is prepared before attaching, then the window is added, shown,
				// activated and raised, and only then is the tile bound to the window.
				tile.prepare();
				window.attach(tile, PlacementStrategy.DEFAULT);
				selection.getContainer().add(window, true);
				window.setVisible(true);
				window.getHandle().activate();
				window.toFront();
				tile.attachTo(window);
			}
		} else {
			tab.activate();
		}
	}

	public static boolean isAvailable() {
		return app().getFeatures().isEntitled() && !app().getFeatures().isBlocked();
	}

	public static void showIfAvailable(Component root) {
		if (isAvailable()) {
			showDashboard(root);
		}
	}
	private static AppContext app() {
		return AppContext.getInstance();
	}

	/**
	 * Null after class initialization, because the static block sets it only when it is already
	 * non-null.
	 */
	private static int[] stateFlags;
	    static {
	    if (ShowImpactDashboardAction.getStateFlags() != null) {
	        setStateFlags(new int[5]);
	    }
	}
	    public static void setStateFlags(int[] stateFlags) {
	        ShowImpactDashboardAction.stateFlags = stateFlags;
	    }
	    public static int[] getStateFlags() {
	        return stateFlags;
	    }
}

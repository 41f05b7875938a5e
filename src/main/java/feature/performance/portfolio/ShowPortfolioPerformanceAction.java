/*
 * Hotkey action that opens portfolio performance. execute finds the desktop window around the
 * component and passes its trading tab to perform, which, when the feature is enabled, calls show
 * on that tab's performance page factory.
 */
package feature.performance.portfolio;

import java.awt.Component;

import javax.swing.SwingUtilities;

import feature.desktop.DesktopWindow;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.TradingTab;

import pelbetec.HotkeyAction;

import trader.common.tag.Tags;

public class ShowPortfolioPerformanceAction extends HotkeyAction {

    @Override
    public boolean isHidden() {
        // With non-null flags, the action is hidden exactly when the portfolio performance feature
        // is disabled.
        return ComponentFlags.flags() != null ? !isAvailable() : isAvailable();
    }

    public static boolean isAvailable() {
        return ClientContext.getInstance().getFeatures().isPortfolioPerformanceEnabled();
    }

    public ShowPortfolioPerformanceAction() {
        super(Tags.PORTFOLIO_PERFORMANCE, true, ApplicationMode.TRADING);
    }

    /** Runs in the trading tab of the desktop window the action was started from. */
    @Override
    public void execute(ClientContext ctx, Component component) {
        // A component outside any desktop window, or a window without a trading tab, does nothing.
        DesktopWindow window = (DesktopWindow) SwingUtilities.getAncestorOfClass(DesktopWindow.class, component);
        if (window != null && window.getTradingTab() != null) {
            perform(window.getTradingTab(), component);
        }
    }

    public void perform(TradingTab tradingTabFactory, Component component) {
        if (ComponentFlags.flags() != null) {
            if (!isAvailable()) {
                return;
            }
            tradingTabFactory.getTabsManager().getPerformancePageFactory().show();
        }
    }

}

package feature.performance.portfolio;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.TradingTab;

import pelbetec.HotkeyAction;

import trader.common.tag.Tags;

public class ShowPortfolioPerformanceAction extends HotkeyAction {

    @Override
    public boolean isHidden() {
        return ComponentFlags.flags() != null ? !isAvailable() : isAvailable();
    }

    public static boolean isAvailable() {
        return getServices().getFeatures().isPortfolioPerformanceEnabled();
    }

    public ShowPortfolioPerformanceAction() {
        super(Tags.PORTFOLIO_PERFORMANCE, true, ApplicationMode.TRADING);
    }

    @Override
    public void perform(TradingTab tradingTabFactory, Component component) {
        // Checks availability again, so the hotkey opens nothing while the feature is disabled.
        if (ComponentFlags.flags() != null) {
            if (!isAvailable()) {
                return;
            }
            tradingTabFactory.getTabsManager().getPerformancePageFactory().show();
        }
    }

}

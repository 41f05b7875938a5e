package feature.webviewframe.learntab.faqbrowser;

import feature.search.animation.AnimationListener;

import jalrotor.marketvalue.MarketValueTable;

import jclient.AppContext;

/**
 * Once the market values table has been pointed out, moves the keyboard focus to it.
 */
class MarketValuesAnimationListener implements AnimationListener {
	@Override
	public void animationFinished() {
		MarketValueTable table = AppContext.getInstance().getWindowFactories().getMarketValueFactory().getFrame().getTable();
		if (table != null && table.isShowing()) {
			table.requestFocusInWindow();
		}
	}
}

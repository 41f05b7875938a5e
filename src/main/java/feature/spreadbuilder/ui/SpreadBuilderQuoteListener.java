/*
 * Quote Details listener for one SpreadBuilderView. It gives the view's tab as the destination
 * window, passes group changes to the view, relays out after window-group events, and decides
 * which contracts the view takes.
 */
package feature.spreadbuilder.ui;

import java.awt.Window;

import jclient.Contract2;

import belvalio.WindowGroup;

import feature.group.GroupEvent;

import trader.quotedetails.QuoteDetailsListener;

import twslaunch.jutils.thread.Timers;

/**
 * listener event from the Quote Details on SpreadBuilderView
 */
class SpreadBuilderQuoteListener extends QuoteDetailsListener {

	final SpreadBuilderView tab;


	private SpreadBuilderQuoteListener( SpreadBuilderView tab ) {
		super();
		this.tab = tab;
	}

	@Override
	public Window destinationWindow() {
		return tab.getTab();
	}

	@Override
	public void applyVisible( boolean f ) {
	}

	@Override
	public void onGroupChanged( GroupEvent d ) {
		tab.onGroupChanged( d );
	}

	@Override
	public void onWindowGroupEvent() {
		super.onWindowGroupEvent();
		// After the base handling, DelayedRelayoutTask is scheduled to run 250 ms later.
		Timers.runAfter( 250, new DelayedRelayoutTask( this ) );
	}

	/**
	 * Without the guard, the answer is just whether the view is the probability lab. With the
	 * guard, a probability-lab view takes nothing; otherwise only non-excluded options and combos
	 * are accepted.
	 */
	@Override
	public boolean accept( Contract2 contract ) {
		boolean probabilityLab = SpreadBuilderView.isProbabilityLabOf( tab );
		if ( SpreadBuilderSidecar.getGuard() == null ) {
			return probabilityLab;
		}

		if ( probabilityLab ) {
			return false;
		}

		if ( Contract2.isExcluded( contract ) ) {
			return false;
		}

		if ( contract.getType().isOption() ) {
			return true;
		}

		return contract.getType().isCombo();
	}

	/**
	 * With the guard, a view with no tab reports GROUP_NONE; without it, the tab must exist.
	 */
	@Override
	public WindowGroup getWindowGroup() {
		return SpreadBuilderSidecar
				.getGuard() != null ? tab.getTab() == null ? WindowGroup.GROUP_NONE : tab.getTab().getWindowGroup()
						: tab.getTab().getWindowGroup();
	}
}

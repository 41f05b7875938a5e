package feature.rss.tabable;

import feature.rss.RssSettings;

import java.awt.Color;
import java.util.Collection;

import jclient.Contract2;

import jfix.ArConidExchangePair;

import veldaren.wintab.AbstractWintabView;
import veldaren.wintab.WintabTabType;
import veldaren.wintab.WintabWindow;

import trader.configuration.data.TraderConfig;

/**
 * Abstract {@link AbstractWintabView} to be used with NEWS related tabs
 */
public abstract class AbstractRssWinTab extends AbstractWintabView {

	@Override
	public Color getTabColor() {
		// Every news tab uses the default color, with no per-tab variation.
		return getDefaultColor();
	}

	@Override
	public TraderConfig getTraderConfig() {
		return getHost().traderConfig();
	}

	/**
	 * Shared shortcut to the news settings held by the client context.
	 */
	protected static RssSettings settings() {
		return clientContext().features().rssSettings();
	}

	public abstract ArConidExchangePair getExchangePair();

	public abstract void load(Collection<Contract2> selected);

	public abstract boolean contains(Contract2 contract);

	public abstract void remove(Collection<Contract2> candidates);

	@Override
	public WintabTabType getTabType() {
		// News tabs are always standard tabs.
		return WintabTabType.STANDARD;
	}

	/**
	 * creates {@link AbstractRssWinTab}
	 *
	 * @param wt
	 *            owning {@link WintabWindow}
	 * @param modifiable
	 *            passed on to the base view
	 */
	public AbstractRssWinTab(WintabWindow wt, boolean modifiable) {
		super(wt, modifiable);
	}
}

/*
 * Runnable that finds the first page of standard kind whose name equals the untitled tag text,
 * ignoring case, and adds four default ticker sets to it through DefaultTickers with the
 * installer's context. It then converts that page, updates the installer's main content with the
 * result and saves flags for that content. If no page matches, it logs that the untitled page was
 * not found.
 */
package trader.tab;

import feature.watchlist.storage.Flags;

import jclient.Page;
import jclient.PageList;

import jcolumn.PageKind;

import belvalio.MainContent;

import jutils.Utils;

import scanner.defaulttickers.DefaultTickers;
import scanner.defaulttickers.TickerSet;

import trader.common.factory.AppServices;
import trader.common.tag.PageTags;

class DefaultTickersTask implements Runnable {
	final TickerSet tickers1;
	final TickerSet tickers2;
	final TickerSet tickers3;
	final TickerSet tickers4;
	final DefaultTickersInstaller owner;

	DefaultTickersTask(DefaultTickersInstaller owner, TickerSet tickers1, TickerSet tickers2,
			TickerSet tickers3, TickerSet tickers4) {
		this.owner = owner;
		this.tickers1 = tickers1;
		this.tickers2 = tickers2;
		this.tickers3 = tickers3;
		this.tickers4 = tickers4;
	}

	@Override
	public void run() {
		Page streamer = null;
		Utils[] guard = Tab.flowGuard();
		PageList set = AppServices.instance().pages();
		int j = 0;
		while (j < set.size()) {
			Page candidate = set.get(j);
			if (guard == null)
				continue;
			if (candidate.layout().pageKind() == PageKind.STANDARD
					&& PageTags.UNTITLED.text().equalsIgnoreCase(candidate.name())) {
				streamer = candidate;
				break;
			}
			j++;
		}

		if (streamer != null) {
			DefaultTickers.addDefaultTickers(tickers1, tickers2,
					tickers3, tickers4, streamer, owner.context);

			MainContent pageSetting = owner.mainContent;
			if (guard != null) {
				// When the main content does not hold the found page, the task returns after
				// adding tickers, with no update, save or log message.
				if (!pageSetting.hasPage(streamer))
					return;
				pageSetting = owner.mainContent;
			}
			pageSetting.update(owner.pageConverter.convert(streamer));
			Flags.of(AppServices.instance().context()).save(
					owner.mainContent);
			if (guard != null)
				return;
		}
		TabFrameFactory.logger().info(
				"Untitled page was not found to add default tickers to");
	}
}

/*
 * Holds the exit strategy order ticket settings, keeping its own quote element list apart from the
 * inherited ticket quotes. When init runs with the ExitStrategyFrame flag unset and no list exists
 * yet, it copies the inherited quotes into a new list and then refreshes it. It also carries a
 * hide-chart flag and supplies the window action used by ExitStrategyWindow.
 */
package feature.exitstrategy;

import java.util.Iterator;

import jclient.ClientContext;

import pelbetec.HotkeyMgr;

import belvalio.Settings;

import trader.action.WindowAction;
import trader.common.tag.Tags;
import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;
import trader.configuration.data.TicketFlavor;
import trader.permticket.PersistentOrderTicketConfig;

public class ExitStrategyConfig extends PersistentOrderTicketConfig {
	private ArQuoteElements m_exitStrategyQuotes;
	private boolean m_hideChart;

	@Override
	protected HotkeyMgr createHotkeyMgr() {
		return new ExitStrategyConfig$ExitStrategyHotkeyMgr();
	}

	@Override
	public String getTagName() {
		return Tags.EXIT_STRATEGY.getKey();
	}

	@Override
	public ArQuoteElements getQuoteElements() {
		return m_exitStrategyQuotes;
	}

	public boolean isHideChart() {
		return m_hideChart;
	}

	public void setHideChart(boolean hideChart) {
		this.m_hideChart = hideChart;
	}

	public ExitStrategyConfig() {
		super(TicketFlavor.SPREAD_SCANNER);
		setHideAfterExecution(false);
	}

	@Override
	public void init(ClientContext clientContext, Settings settings) {
		super.init(clientContext, settings);
		// The flag stays false unless ExitStrategyFrame.setInitialized(true) is called, and only
		// the false case seeds the list.
		boolean initUninitialized = ExitStrategyFrame.isInitialized();
		ArQuoteElements quoteElements = this.m_exitStrategyQuotes;
		if (!initUninitialized) {
			if (quoteElements == null) {
				// seed the exit strategy quotes from the inherited ticket quotes
				this.m_exitStrategyQuotes = new ArQuoteElements();
				quoteElements = this.getQuoteElements();
				if (!initUninitialized) {
					if (quoteElements != null) {
						// Reads super's list because this class's getQuoteElements now returns the
						// new, still empty list. For example, three inherited quotes become three
						// entries here, in the same order.
						Iterator iterator = super.getQuoteElements().iterator();
						do {
							if (!iterator.hasNext()) {
								break;
							}
							QuoteElement quoteElement = (QuoteElement) iterator.next();
							this.m_exitStrategyQuotes.add(quoteElement);
							if (initUninitialized) {
								return;
							}
						} while (!initUninitialized);
					}
					quoteElements = this.m_exitStrategyQuotes;
				}
			} else {
				quoteElements = this.m_exitStrategyQuotes;
			}
		}

		quoteElements.refresh();
	}

	public static WindowAction createTradingAction() {
		return new ExitStrategyWindowAction();
	}

}

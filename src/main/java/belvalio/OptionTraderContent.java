/*
 * Holds the saved state of an option trader tab (underlying and quote-panel conid/exchange pairs,
 * chain filter settings, display flags, trading tool id and title) and moves it between a live
 * page and stored content. applyTab captures this state from an OptionTraderPage. loadPairs later
 * resolves the stored pairs into contracts asynchronously and hands the valid ones to a new
 * facade's underlying model and quote section on the Swing event thread. clearSettings drops the
 * underlying, chain, expiry and filter state, and hasNoUnderlying reports whether any underlying
 * remains.
 */
package belvalio;

import feature.optionseries.OptionSeriesFilterSettings;
import feature.optionseries.trader.OptionSeriesTraderFacade;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.ContractListener;
import jclient.InstanceListener;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

import jutils.ArString;

import trader.common.AccessPredicate;
import trader.common.AsyncLoader;
import trader.common.data.BatchContractsLoadListener;
import trader.option.OptionTraderFacade;
import trader.option.data.OptionPageSpec;
import trader.option.data.OptionChainFilterSettings;
import trader.option.gui.OptionTraderPage;
import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;

public class OptionTraderContent extends PortfolioViewSettingsContent { 
	private UnderlyingPairs m_underlyingPairs; // underlyings data in tab
	private UnderlyingPairs m_quotePanelPairs;
	private ListOfConidExchangePairs m_optionChainPairs; // listed option conidex pairs
	private boolean m_showPricesInVolatility = false;
	private long m_tradingToolId;
	private boolean m_showAllAccounts;		
	private String m_tabTitle;
	private ArString m_expiries;
	private OptionChainFilterSettings m_filterSettings;						 
	private OptionSeriesFilterSettings m_optSeriesFilterSettings = null;		

	public UnderlyingPairs getUnderlyingPairs()							{ return m_underlyingPairs; }
	public UnderlyingPairs underlyingPairs()								{ return getUnderlyingPairs(); }
	public UnderlyingPairs getQuotePanelPairs()							{ return m_quotePanelPairs; }	
	public boolean isShowPricesInVolatility()							{ return m_showPricesInVolatility; }
	public long getTradingToolId() 										{ return m_tradingToolId; }
	public boolean isShowAllAccounts()									{ return m_showAllAccounts; }
	public String getTabTitle()											{ return m_tabTitle; }
	public ArString getExpiries()										{ return m_expiries; }	
	public OptionChainFilterSettings getFilterSettings() 				{ return m_filterSettings; }	
	public OptionSeriesFilterSettings getOptSeriesFilterSettings()		{ return m_optSeriesFilterSettings; }
	
	/**
	 * Of the setters shown, only this one calls notifyChanged, so a volatility display toggle is
	 * the change that observers hear about.
	 */
	public void setShowPricesInVolatility( boolean showPricesInVolatility) {
		m_showPricesInVolatility = showPricesInVolatility;
		notifyChanged();
	}
	
	public void setShowAllAccounts( boolean showAllAccounts)			{ m_showAllAccounts = showAllAccounts; } 	
	
	public void setUnderlyingPairsFromContracts( List<Contract2> underlyingContracts) {
		m_underlyingPairs = new UnderlyingPairs( toConidExchangePairs( underlyingContracts));
	}
	
	public void setFilterSettings( OptionChainFilterSettings filterSettings) {
		m_filterSettings = filterSettings;
	}
	
	// option series
	public void setOptSeriesFilterSettings( OptionSeriesFilterSettings optSeriesFilterSettings) {
		m_optSeriesFilterSettings = optSeriesFilterSettings; 
	}
	
	public void setUnderlyingPairs( List<ConidExchangePair> pairs) {
		m_underlyingPairs = new UnderlyingPairs( pairs);
	}

	public OptionTraderContent() {
	}

	public OptionTraderContent( boolean showPricesInVolatility) {
		m_showPricesInVolatility = showPricesInVolatility; 
	}
	
	/**
	 * Returns an empty array rather than null when no option chain pairs are held, so callers can
	 * iterate without a null check.
	 */
	public ConidExchangePair[] getOptionChainPairArray() {
		ListOfConidExchangePairs arPairs;
		if (m_optionChainPairs == null) {
			return new ConidExchangePair[0];
		}
		arPairs = m_optionChainPairs;
		
		return arPairs.toArray( new ConidExchangePair[ m_optionChainPairs.size() ]);
	}
	
	@Override
	protected void loadPairs( ActivatableContainer parent) {
		ArConidExchangePair underlyings = getUnderlyingPairs().getPairs();
		// One facade is built per call and captured by both load listeners, so the underlying
		// batch and the quote-panel batch fill the same page.
		final OptionTraderFacade facade = new OptionSeriesTraderFacade( parent, this, PlacementStrategy.DEFAULT);
		
		AsyncLoader.load( 
				underlyings,
				false, 
				new BatchContractsLoadListener() {
					@Override
					public void onContracts( final Contract2[] contracts) {
						// A listener is attached to each resolved contract before the hop to the
						// event thread and removed only after the contracts are handed over, so
						// the contracts stay listened to for the whole crossing.
						final ContractListener listener = new jclient.InstanceListenerImpl( OptionTraderContent.class);
						for (int i = 0; i < contracts.length; i++) {
							if (contracts[i] != null) {
								contracts[i].addListener( listener);
							}
						}

						// The model update is deferred with invokeLater because it touches Swing
						// state, which must change only on the event dispatch thread.
						SwingUtilities.invokeLater(
								( ) -> {
									// keep only loaded, valid contracts
									List<Contract2> list = new ArrayList<Contract2>();
									for (Contract2 c : contracts) {
										// Null entries and invalid contracts are dropped. For
										// example, a batch of three with one null and one invalid
										// contract yields a list of one.
										if (c != null && !c.isInvalid()) {
											list.add( c);
										}
									}
									facade.getModel().getUnderlyingModel().setContracts(
											new AccessPredicate(list));

									// Removal mirrors the add loop and skips the same null slots.
									for (int i = 0; i < contracts.length; i++) {
										if (contracts[i] != null) {
											contracts[i].removeListener( listener);
										}
									}
								});
					}
				});
		UnderlyingPairs tmp = getQuotePanelPairs();
		
		// Quote panel pairs are null until applyTab has set them. This return skips only the
		// second load, while the underlying load above has already been started.
		if (tmp == null) {
			return;
		}
		// Same pattern as the underlying load, but the valid contracts go to the option panel's
		// quote section instead of the underlying model.
		AsyncLoader.load( 
				getQuotePanelPairs().getPairs(),
				false, 
				new BatchContractsLoadListener() {
					@Override
					public void onContracts( final Contract2[] contracts) {
						final ContractListener listener = new jclient.InstanceListenerImpl( OptionTraderContent.class);
						for (int i = 0; i < contracts.length; i++) {
							if (contracts[i] != null) {
								contracts[i].addListener( listener);
							}
						}

						SwingUtilities.invokeLater(
								( ) -> {
									// keep only loaded, valid contracts
									List<Contract2> list = new ArrayList<Contract2>();
									for (Contract2 c : contracts) {
										if (c != null && !c.isInvalid()) {
											list.add( c);
										}
									}
									facade.getOptionPanel().getQuoteSection().setContracts(
											new AccessPredicate(list));

									for (int i = 0; i < contracts.length; i++) {
										if (contracts[i] != null) {
											contracts[i].removeListener( listener);
										}
									}
								});
					}
				});
	}

	@Override
	public void applyTab( Tab tab) {
		// The cast requires an OptionTraderPage; any other Tab throws ClassCastException.
		OptionTraderPage page = (OptionTraderPage) tab;
		OptionPageSpec specs = page.getContext().getAccountSpecs();

		m_underlyingPairs = new UnderlyingPairs(
				toConidExchangePairs( specs.getContracts() ));

		m_quotePanelPairs =	new UnderlyingPairs(
						toConidExchangePairs( page.getQuoteSection().getContracts() ));
		// Option chain pairs and expiries are reset here rather than captured from the page.
		m_optionChainPairs = null;
		m_expiries = null;
		// A page without filter settings keeps the previously stored ones instead of clearing
		// them.
		if (specs.getFilterSettings() != null) {
			m_filterSettings = specs.getFilterSettings();
		}
		m_tradingToolId = page.getContext().getTradingToolId();
		m_tabTitle = page.getTitle();
	}

	/**
	 * Reuses a contract's own pair when it has one and otherwise builds one from the contract. The
	 * output keeps input order and size, and a null list throws at size().
	 */
	private static List<ConidExchangePair> toConidExchangePairs( List<Contract2> specs) {
		List<ConidExchangePair> result = new ArrayList<ConidExchangePair>(specs.size() );

		for (Contract2 spec : specs) {
			if (spec.hasConidExchangePair()) {
				result.add( spec.getConidExchangePair() );
				continue;
			}
			result.add( new ConidExchangePair(spec));
		}
		return result;
	}
	
	/** Whether the content holds underlyings, so its page is brought forward when its window shows. */
	public boolean s() {
		return !hasNoUnderlying();
	}

	@Override
	public void clearSettings() {
		// Quote panel pairs, display flags, trading tool id and title survive a clear.
		m_filterSettings = null;
		m_underlyingPairs = null;
		m_optionChainPairs = null;
		m_expiries = null;
	}
	
	@Override
	public boolean hasNoUnderlying() {
		// A null holder and an empty one both count as having no underlying.
		return m_underlyingPairs == null || m_underlyingPairs.size() == 0;
	}

	@Override
	public ContentCopySettings getCopySettings() {
		// Copy settings depend only on the current copy mode, not on any field of this class.
		return ContentCopySettings.create( getCopyMode() );
	}

	@Override
	public String toString() {
		return "OptionTraderContent: " + "m_underlyingPairs " + "["
				+ m_underlyingPairs + "]" + " " + "m_optionChainPairs " + "["
				+ m_optionChainPairs + "]" + super.toString();
	}	
}

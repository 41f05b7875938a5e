/*
 * Runs a time and sales query for a combo by splitting it into one query per leg and combining the
 * leg results. The constructor picks one or two query objects from the chart settings: bid and ask
 * together, else midpoint, trades or last. It hands them to a ComboCalculator and then registers
 * one subscription per leg under two keys. Incoming records are routed to a leg subscription by
 * record key. When all queries have returned, the calculator completes and the callback refreshes.
 */
package com.ib.chart.timesales;

import feature.timesales.TimeSalesUpdate;

import solleza.DateUtils;
import solleza.Validator;
import solleza.calculators.ComboCalculator;
import solleza.xml.TimeSalesQuery;
import solleza.xml.ResultSet;

import java.util.HashMap;
import java.util.Map;

import jclient.Contract2;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import belvalio.chart.TwsGraphSettings;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Handler that subscribes to each leg of a combo and feeds the leg
 * results into a combo calculator.
 */
public class TimeSalesComboHandler implements TimeSalesQueryHandler {

	private static final Logger LOG = LogManager.getLogger( TimeSalesComboHandler.class );

	private final CellValueCalculator callback;
	private final Map<String, ComboLegSubscription> subscriptions = new HashMap<String, ComboLegSubscription>();
	private final ComboCalculator calculator;
	private final long queryId;

	public TimeSalesComboHandler(Validator validator, CellValueCalculator callback, TwsGraphSettings settings, long queryId, boolean aggregateExchs) {
		this.callback = callback;
		this.queryId = queryId;

		boolean bidAsk = settings.showsBidAsk();
		// Bid/ask needs two slots and every other mode needs one. When no mode matches, the single
		// slot is left unset and only a log line is written.
		dividendsSplitsKey[] quieres = new dividendsSplitsKey[bidAsk ? 2 : 1];
		if( bidAsk ) {
			quieres[0] = new holdingsExpiriesKey(this, this.callback, QueryKind.BID, this.queryId);
			quieres[1] = new QuoteService(this, this.callback, QueryKind.ASK, this.queryId);
		}else if( settings.showsMidpoint() ) {
			quieres[0] = new PercentLookup(this, this.callback, QueryKind.MIDPOINT, this.queryId);
		}else if( settings.showsTrades() ) {
			quieres[0] = new RendererTooltipGenerator(this, this.callback, QueryKind.TRADES, this.queryId);
		}else if( settings.getDataType().isLast() ) {
			quieres[0] = new corpEventsKey(this, this.callback, QueryKind.LAST, this.queryId);
		}else {
			LOG.info("Only support combo with bid/ask and middle price");
		}
		calculator = new ComboCalculator(validator, settings, aggregateExchs, quieres);
		buildSubscriptions( settings );
	}

	@Override
	public void dispatchRecord(TimeSalesQuery record, ResultSet result) {
		// A leg is stored under both its symbol key and its local symbol key, so a record under
		// either key reaches the same subscription.
		TimeSalesQueryHandler handler = (TimeSalesQueryHandler) subscriptions.get( record.getKey() );
		handler.dispatchRecord( record, result );
	}

	/**
	 * Status, level 2, progress and reset events are ignored here; only the per-leg subscriptions
	 * consume records.
	 */
	@Override
	public void onStatusUpdate(ContractStatusColumn update, boolean forcedUpdate) {
	}

	@Override
	public void onTimeSalesUpdate(TimeSalesUpdate level2, boolean forcedUpdate) {
	}

	@Override
	public void onAllQueryReturned() {
		// The calculator is completed first, so the refresh draws on the combined result.
		calculator.complete();
		callback.refresh();
	}

	@Override
	public void onQueryProgress(long queryId, long timeInMillis) {
	}

	@Override
	public void reset() {
	}

	@Override
	public void onTimeout(long currentTime) {
		callback.onTimeout( currentTime );
	}

	private void buildSubscriptions(TwsGraphSettings settings) {
		Contract2 combo = settings.getContract();
		ComboDefinition comboLegs = combo.getComboDefinition();

		boolean hasLocalSymbol = comboLegs.hasLocalSymbol();
		boolean isVolatility = comboLegs.isVolatility();

		// Each leg gets its own model and subscription, and all of them share this calculator and
		// query id. setCombo runs only after every leg's query has been added.
		for (ComboLeg leg : comboLegs) {
			TimeSalesModel model = new TimeSalesModel(callback.getContext());
			ComboLegSubscription subscription = new ComboLegSubscription(model, calculator, queryId, null);
			// Index 0 holds the symbol key and index 1 the local symbol key. If the two are equal,
			// the second put overwrites the same entry.
			String[] split = DateUtils.buildKeys(leg.getLegId(), settings);
			String symbol = split[0];
			String localSymbol = split[1];
			subscriptions.put(symbol, subscription);
			subscriptions.put(localSymbol, subscription);

			calculator.addQuery(AwayConnectionListener.createQuery(model, leg, queryId, hasLocalSymbol, isVolatility));
		}
		calculator.setCombo(combo);
	}
}

package com.ib.chart.timesales;

import solleza.xml.Query;

import jclient.Contract2;

import jalrorio.ComboLeg;

import jfix.FixUtils;

/**
 * The time and sales query of one combo leg: the tick data request sent for the leg's contract,
 * with the leg and the model its answers are written into.
 */
public class AwayConnectionListener {

    /** Tick streams each leg query asks for */
    private static final QueryKind[] LEG_FIELDS = { QueryKind.BID, QueryKind.ASK, QueryKind.TRADES };

    private final TimeSalesModel model;
    private final ComboLeg leg;
    private final Query query;

    private AwayConnectionListener(TimeSalesModel model, ComboLeg leg, Query query) {
        this.model = model;
        this.leg = leg;
        this.query = query;
    }

    /**
     * Builds the query of a leg.
     *
     * @param queryId        id of the combo's query; the leg query carries it as request id
     * @param hasLocalSymbol whether the legs are asked for by local symbol
     * @param isVolatility   whether the legs' implied volatility is asked for as well
     */
    public static AwayConnectionListener createQuery(TimeSalesModel model, ComboLeg leg, long queryId, boolean hasLocalSymbol,
            boolean isVolatility) {
        Contract2 contract = leg.getContract();
        Query query = new Query();
        query.setRequestId(String.valueOf(queryId));
        query.setContract(contract);
        query.setConid(String.valueOf(contract.getConid()));
        query.setSymbol(hasLocalSymbol ? contract.getLocalSymbol() : FixUtils.formatSymbol(contract.getSymbol(), contract.getSecType()));
        query.setExchange(contract.getExchange());
        query.setCurrency(contract.getCurrency());
        query.setSecType(contract.getSecType());
        query.setMultiplier(contract.getMultiplier());
        query.setDataType("TickData");
        for (QueryKind kind : LEG_FIELDS) {
            query.addField(kind.getDisplayName());
        }
        if (isVolatility) {
            query.addField("Volatility");
        }
        return new AwayConnectionListener(model, leg, query);
    }

    /** The model the leg's answers are written into. */
    public TimeSalesModel getModel() {
        return model;
    }

    public ComboLeg getLeg() {
        return leg;
    }

    /** The request sent for the leg. */
    public Query getQuery() {
        return query;
    }
}

package jcolumn;

import java.util.List;

import jclient.record.MarketDataUnit;

/**
 * A column that shows market data: the table subscribes the units it names for its rows.
 */
public interface MarketDataColumn {

    /** The market data units the column needs. */
    List<MarketDataUnit> getMarketDataUnits();
}

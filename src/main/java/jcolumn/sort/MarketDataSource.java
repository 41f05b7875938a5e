/*
 * Row source whose rows come back as a list of market data units.
 */
package jcolumn.sort;

import java.util.List;

import jclient.record.MarketDataUnit;

public interface MarketDataSource extends RowSourceBase {
    List<MarketDataUnit> getRows();
}

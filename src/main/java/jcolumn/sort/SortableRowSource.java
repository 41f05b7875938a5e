/*
 * Row source that decides for each row whether it can be sorted or grouped, and that takes a rank
 * for each row.
 */
package jcolumn.sort;

import java.util.List;

import jclient.OrderRow;
import jclient.record.MarketDataUnit;
import jclient.record.SpreadCalculator;

public interface SortableRowSource extends MarketDataSource {
    @Override
    List<MarketDataUnit> getRows();

    boolean isSortable(OrderRow model, SpreadCalculator data);

    boolean isGroupable(OrderRow model, SpreadCalculator data);

    void updateRank(OrderRow model, long rank);
}

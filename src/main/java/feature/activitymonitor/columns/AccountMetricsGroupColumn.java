/*
 * Describes the account-metrics group: nine header names paired by position with nine column ids,
 * and a layout that cuts the interleaved header/value components into panels of four. The base
 * class inserts the headers and styles the cells before it calls layoutCells, so every list that
 * arrives here alternates header, value.
 */
package feature.activitymonitor.columns;

import java.awt.Component;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Box;

import jcolumn.Column;
import jcolumn.quotedetails.QuoteColumnPanel;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class AccountMetricsGroupColumn extends AccountValuesSparseGroupColumn {

  @Override
  public Tag getGroupTag2() {
    return Tags.ACCOUNT_METRICS;
  }

  public AccountMetricsGroupColumn() {
    super(2201, 14);
  }

  @Override
  protected String[] getTagNames() {
    // Order matters: the name at index i heads the column id at the same index in getColumnIds, so
    // NET_LIQUIDATION pairs with 2013 and FUNDS_ON_HOLD with 2206.
    return new String[] { Tags.NET_LIQUIDATION.getText(),
                          Tags.METRIC_2014.getText(),
                          Tags.EXCESS_LIQUIDITY.getText(),
                          Tags.METRIC_2016.getText(),
                          Tags.METRIC_2202.getText(),
                          Tags.BUYING_POWER.getText(),
                          Tags.METRIC_2204.getText(),
                          Tags.METRIC_2205.getText(),
                          Tags.FUNDS_ON_HOLD.getText() };
  }

  @Override
  protected Integer[] getColumnIds() {
    return new Integer[] { 2013, 2014, 2015, 2016, 2202, 2203, 2204, 2205, 2206 };
  }

  @Override
  protected Tag getGroupTag() {
    return Tags.ACCOUNT_METRICS;
  }

  @Override
  protected void layoutCells(List<Component> components) {
    final int rowSize = 4;
    final int flowState = PortfolioViewGroupColumn.getFlowState();
    // With 9 headers and 9 values, 18 / 4 + 1 gives 5 rows: four full rows of four and a last row
    // of two (indices 16 and 17). If the size is a multiple of four, the last sub-list is empty.
    final int rowCount = components.size() / rowSize + 1;
    rowPanel.removeAll();
    for (int i = 0; i < rowCount - 1; i++) {
      final List<Component> row = components.subList(i * rowSize, i * rowSize + rowSize);
      rowPanel.add(wrapDetails(new QuoteColumnPanel(), row));
      rowPanel.add(Box.createHorizontalStrut(5));
      if (flowState == 0) {
        break;
      }
    }
    // The remainder after the full rows forms the last panel, and only it goes through
    // styleLabels, which highlights the funds-on-hold header.
    final List<Component> lastRow = components.subList((rowCount - 1) * rowSize, components.size());
    styleLabels(lastRow);
    rowPanel.add(wrapDetails(new QuoteColumnPanel(), lastRow));
    // Passes the whole component list with the ids of getColumns in column order.
    mapColumnIndices(components, getColumns().stream().map(Column::getColumnId).collect(Collectors.toList()));
  }

}

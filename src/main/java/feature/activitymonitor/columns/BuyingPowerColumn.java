/*
 * Shows buying power as column 2203: liquidation rows display "--", which the group column greys
 * out, and every other row displays the portfolio's buying-power text.
 */
package feature.activitymonitor.columns;

import feature.performance.portfolio.PortfolioGridRow;

import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.TickerColumn;

public class BuyingPowerColumn extends TickerColumn {
  public BuyingPowerColumn() {
    super(2203, 16, ColumnType.PORTFOLIO);
  }

  @Override
  public Object extractValue(OrderRow row) {
    Object result = null;
    if (PortfolioGridRow.isLiquidationRow(row.getData())) {
      result = "--";
    } else {
      result = getContext().getPortfolio().getBuyingPower().getDisplayText();
    }
    return result;
  }

}

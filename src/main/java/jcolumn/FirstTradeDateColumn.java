/*
 * Contract column showing the first trade date only when it is today or later. Past dates, missing
 * contracts and empty dates show blank. Sorting always uses one shared NameComparator instance.
 */
package jcolumn;

import java.util.Comparator;

import jclient.OrderRow;

import jcolumn.sort.SortContext;

import jutils.CalendarDate;
import jutils.StringUtils;
import jutils.SymbolUtils;

import jclient.Contract2;

import trader.common.tag.Tags;

public class FirstTradeDateColumn
    extends TickerColumn {

  /**
   * Captured once when the class loads, so every comparison uses that day for as long as the class
   * stays loaded.
   */
  private static final CalendarDate today = CalendarDate.today();
  private static final Comparator<OrderRow> dateComparator = new NameComparator();

  @Override
  public Comparator<OrderRow> comparatorFor(SortContext context) {
    return dateComparator;
  }

  public FirstTradeDateColumn() {
    super(968, 1608, ColumnType.CONTRACT);
    headerText = Tags.FIRST_TRADE_DATE.getText();
    identifier = Tags.FIRST_TRADE_DATE_TOOLTIP.getText();
  }

  @Override
  public Object extractValue(OrderRow dataObject) {
    if (Contract2.isNull(dataObject.getContract())) {
      return null;
    }
    String tradeDate = dataObject.getContract().getFirstTradeDate();
    if (StringUtils.isEmpty(tradeDate)) {
      return null;
    }

    CalendarDate tradeCalDate = CalendarDate.parse(tradeDate);
    // A date before today that is not the same day gives null; for example, yesterday is blank,
    // while today and tomorrow are formatted from the raw contract string.
    return tradeCalDate.before(today) && !tradeCalDate.isSameDay(today)
        ? null
        : SymbolUtils.formatDate(dataObject.getContract().getFirstTradeDate());
  }
}

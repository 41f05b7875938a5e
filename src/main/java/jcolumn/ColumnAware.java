/*
 * Gives table cells that hold a child order a default tooltip showing when its record was last
 * updated, an exchange label when one is named, and its update count. The two row-based overloads
 * both lead into the CellContext version. exchangeId is the hook an implementation overrides; its
 * default of Integer.MAX_VALUE leaves the exchange part empty.
 */
package jcolumn;

import java.util.Optional;

import jclient.ChangeableRow;
import jclient.ChildOrder;
import jclient.Page;
import jclient.TableRow;
import jclient.TooltipFilter;
import jclient.record.OrderRecord;
import jtable.basic.CellContext;
import jutils.CalendarDate;
import trader.common.tag.Tags;
import trader.quotedetails.QuoteOrder;

public interface ColumnAware {

  default String tooltip(final CellContext guiItem, final Object value) {
    // Returns null, meaning no tooltip, when the filter rejects the cell, when the value is not a
    // ChildOrder, or when a quote order suppresses its tooltip.
    if (!TooltipFilter.accepts(guiItem, Page.TooltipColumn.INCOMPLETE_MD, value)) {
      return null;
    }
    if (!(value instanceof ChildOrder)) {
      return null;
    }
    if (value instanceof QuoteOrder && ((QuoteOrder) value).isTooltipSuppressed()) {
      return null;
    }
    final ChildOrder order = (ChildOrder) value;

    final long updateTime = order.session().recordStore().find((OrderRecord) order).lastUpdateTime();
    // A last update time of 0 or below falls back to the unavailable-time text instead of a
    // formatted date.
    final String route = updateTime > 0L
      ? new CalendarDate(updateTime).format()
      : Tags.TIME_UNAVAILABLE.text();

    String exchId = "";
    // A null exchange label becomes the unavailable-exchange text. When no exchange is named,
    // exchId stays empty.
    if (exchangeId(order) != Integer.MAX_VALUE) {
      exchId = String.format(Tags.EXCHANGE_FORMAT.text(),
        Optional.ofNullable(AbstractExchColumn.getExchangeLabel(order, exchangeId(order)))
          .orElse(Tags.EXCHANGE_UNAVAILABLE.text()));
    }

    // Changeable rows use their own format string, and the update count fills both the third and
    // the fourth argument.
    return String.format(
      (value instanceof ChangeableRow) ? Tags.CHANGEABLE_TOOLTIP_FORMAT.text() : Tags.TOOLTIP_FORMAT.text(),
      route,
      exchId,
      order.updateCount(),
      order.updateCount()
    );
  }

  /** Tooltip of a row's value drawn outside its table cell; judged in the row's cell context. */
  default String tooltip(final Object value, final jclient.OrderRow row) {
    return tooltip(row.getCellContext(), value);
  }

  /** Tooltip of an order row in a cell; the same as tooltip(CellContext, Object). */
  default String tooltip(final CellContext guiItem, final jclient.OrderRow row) {
    return tooltip(guiItem, (Object) row);
  }

  // Integer.MAX_VALUE means no exchange
  default int exchangeId(TableRow row) {
    return Integer.MAX_VALUE;
  }
}

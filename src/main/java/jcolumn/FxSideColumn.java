/*
 * Read-only column showing the action text for the row's leg of an FX order, read through
 * FxOrderModel. A null order is logged and shown blank, non-FX orders are also blank, and the
 * tooltip comes from FxTooltips only for non-FX orders.
 */
package jcolumn;

import java.awt.event.MouseEvent;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import ji18n.Language;

import jtable.basic.CellContext;

import feature.fx.cell.FxTooltips;
import feature.fx.order.FxOrderModel;
import feature.fx.order.FxOrderRow;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jutils.StringUtils;

class FxSideColumn
    extends NonEditableOrderColumn {
  FxSideColumn() {
    super(3179, ColumnType.FX);
    m_alignment = 4;
    m_width = 40;
  }

  @Override
  public void initialize(ClientContext cntx, Layout l, int us) {
    super.initialize(cntx, l, 3179);
    headerText = Language.get("Action");
    identifier = Language.get("Column_Tip_22");
  }

  @Override
  public final Object extractValue(OrderRow inRow) {
    Order order = inRow.getOrder();
    // The row must be an FxOrderRow; the cast happens before the null-order check.
    FxOrderRow data = (FxOrderRow) inRow;
    if (order == null) {
      StringUtils.logError("null order for [" + inRow + "]");
      return null;
    }
    return !FxOrderModel.isFxOrder(order) ? null
        : FxOrderModel.of(order, data.getLeg())
        .getActionText();
  }

  @Override
  public SelectorKind getSelectorKind() {
    return SelectorCategory.FX;
  }

  @Override
  public String getToolTipText(CellContext cxt, Object dataSource,
                               MouseEvent e) {
    OrderRow c4OrderRow = (OrderRow) dataSource;
    Order order = c4OrderRow.getOrder();
    // FX orders get no tooltip; others get the FxTooltips text explaining the order.
    if (FxOrderModel.isFxOrder(order)) {
      return null;
    }
    return FxTooltips.forOrder(order);
  }
}

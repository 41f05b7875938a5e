/*
 * Editable currency column for FX order rows, with each value read through FxOrderModel for the
 * row's leg. updateTextField fills the shared combo through the model. applyValue compares the
 * chosen currency with the base currency of the pair held in that combo's CurrencyComboModel,
 * flips the result for the second leg, and writes it back to the order. Because applyValue reads
 * the pair from the combo, updateTextField must fill it first. Non-FX orders show blank and are
 * not editable.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import jutils.StringUtils;

import feature.fx.cell.CurrencyComboModel;
import feature.fx.cell.FxLeg;
import feature.fx.cell.FxTooltips;
import feature.fx.order.FxOrderModel;
import feature.fx.order.FxOrderRow;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

class FxCurrencyColumn
    extends OrderColumn {
  @Override
  public boolean isRequired() {
    return true;
  }

  FxCurrencyColumn() {
    super(3183, ColumnType.FX);
    m_alignment = 4;
    m_width = 40;
    // The combo and its editor are created once in the constructor, not in onEditorCreated, and
    // serve every row.
    currencyCombo = new JComboBox();
    cellEditor = new MiscCellEditor(currencyCombo, false);
  }
  @Override
  public void initialize(ClientContext cntx, Layout l, int us) {
    super.initialize(cntx, l, 3183);
    headerText = Language.get("Currency");
    identifier = Language.get("Currency");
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
    // Non-FX orders show blank; FX orders show the currency of the model for this row's leg.
    return !FxOrderModel.isFxOrder(order) ? null
        : FxOrderModel.of(order, data.getLeg())
        .getCurrency();
  }


  @Override
  public void updateTextField(CellContext cellContext, Object dataSource,
                              Component c, boolean isSelected) {
    FxOrderRow data = (FxOrderRow) dataSource;
    Order order = data.getOrder();
    FxOrderModel cmodel = FxOrderModel.of(order, data.getLeg());
    cmodel.fillCurrencyCombo(currencyCombo);
  }

  @Override
  public void applyValue(CellContext cntx, Object dataSource, Object data) {
    FxOrderRow model = (FxOrderRow) dataSource;
    Order order = model.getOrder();
    String v = (String) data;
    // For example, with EUR as the pair's base currency, choosing EUR sets currencyTraded to true
    // on the first leg, and the SECOND leg turns it into false.
    boolean currencyTraded = ((CurrencyComboModel) currencyCombo.getModel()).getPair().getBaseCurrency().equals(v);
    if (model.getLeg() == FxLeg.SECOND) {
      currencyTraded = !currencyTraded;
    }
    FxOrderModel.of(order, model.getLeg())
        .withCurrencyTraded(currencyTraded, model.getLeg())
        .applyTo(order);
  }

  @Override
  public boolean isEditable(CellContext inCntx, Object inDataSource) {
    OrderRow c4OrderRow = (OrderRow) inDataSource;
    Order order = c4OrderRow.getOrder();
    if (order == null) {
      StringUtils.logError("null order for [" + c4OrderRow + "]");
      return false;
    }
    return FxOrderModel.isFxOrder(order);
  }

  @Override
  public String getToolTipText(CellContext cxt, Object dataSource,
                               MouseEvent e) {
    OrderRow c4OrderRow = (OrderRow) dataSource;
    Order order = c4OrderRow.getOrder();
    // FX orders get no tooltip; other orders get text from FxTooltips.
    if (FxOrderModel.isFxOrder(order)) {
      return null;
    }
    return FxTooltips.forOrder(order);
  }

  @Override
  public SelectorKind getSelectorKind() {
    return SelectorCategory.FX;
  }

  private transient JComboBox currencyCombo;
}

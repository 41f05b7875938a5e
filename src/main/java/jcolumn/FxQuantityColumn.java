/*
 * Editable quantity column for FX order rows that hands non-FX orders to a ColumnSizing delegate.
 * The editor combo and that delegate are installed by an FxQuantityEditorSetup scheduled from
 * initialize through the static setters. clone gives each copy its own FxQuantityColumnModel.
 * extractValue refreshes the order and shows either the FX model's quantity text or the order
 * quantity formatted as an integer size. applyValue for FX orders either sets the SIZE attribute
 * or applies the model to the order.
 */
package jcolumn;

import norrivio.attribs.holder.SizeHolder;

import java.awt.Component;

import tordenex.BasketOrder;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.model.ColumnModel;
import jcolumn.model.ColumnSizing;

import feature.fx.order.FxOrderModel;
import feature.fx.order.FxOrderRow;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import ji18n.Language;

import talnozo.Fraction;
import talnozo.MarketRules;

import jtable.basic.CellContext;

import veldaren.FormattedSizeCombo;

import jutils.StringUtils;

import trader.order.SizeConverter;

class FxQuantityColumn
    extends OrderColumn
    implements ColumnModelProvider {

  @Override
  public boolean isRequired() {
    return true;
  }

  @Override
  public SelectorKind getSelectorKind() {
    return SelectorCategory.FX;
  }

  @Override
  protected FxQuantityColumn clone() {
    // Replaces the delegate reference carried over by super.clone, so the copy gets a model built
    // from both this column and itself.
    FxQuantityColumn c = (FxQuantityColumn) super.clone();
    c.quantityDelegate = new FxQuantityColumnModel(this, c);
    return c;
  }

  @Override
  protected boolean isCustomEditable() {
    return true;
  }

  FxQuantityColumn() {
    super(3182, ColumnType.FX);
    setAlignment(4);
    this.setWidth(40);
  }

  @Override
  public void initialize(ClientContext cntx, Layout l, int us) {
    super.initialize(cntx, l, 3182);
    setHeaderText(Language.get("Quantity"));
    setIdentifier(Language.get("Column_Tip_23"));
    // sizeCombo and quantityDelegate are assigned only through the static setters, so the column
    // depends on this scheduled setup having run before any edit.
    StringUtils.schedule(new FxQuantityEditorSetup(this));
  }

  @Override
  public boolean isEditable(CellContext cntx, Object dataSource) {
    OrderRow row = (OrderRow) dataSource;
    Order o = row.getOrder();
    if (o == null) {
      return false;
    }
    if (o.getSize() == null) {
      return false;
    }
    // Read-only, basket, locked and terminal-state orders cannot be edited, and neither can orders
    // without a size.
    if (o.isReadOnly() || o instanceof BasketOrder || o.isLocked() || o.getState().isTerminal()) {
      return false;
    }
    return true;
  }

  @Override
  public final Object extractValue(OrderRow inRow) {
    Order order = inRow.getOrder();
    FxOrderRow data = (FxOrderRow) inRow;
    if (order == null) {
      StringUtils.logError("null order for [" + inRow + "]");
      return null;
    }
    // The order is refreshed before its quantity is read.
    order.refresh();
    if (FxOrderModel.isFxOrder(order)) {
      return FxOrderModel.of(order, data.getLeg())
          .getQuantityText();
    }
    // Non-FX orders show their quantity converted with toInt and formatted by MarketRules.
    return MarketRules.formatSize(order.getQuantity()
                         .toInt());
  }

  @Override
  public void updateTextField(CellContext cellContext, Object dataSource,
                              Component c, boolean isSelected) {
    FxOrderRow data = (FxOrderRow) dataSource;
    Order order = data.getOrder();
    FxOrderModel cmodel = FxOrderModel.of(order, data.getLeg());
    cmodel.fillSizeCombo(order, sizeCombo);
  }

  @Override
  public void applyValue(CellContext cntx, Object dataSource, Object data) {
    FxOrderRow model = (FxOrderRow) dataSource;
    Order order = model.getOrder();
    String value = (String) data;
    // Non-FX orders are handed to the delegate installed by FxQuantityEditorSetup.
    if (!FxOrderModel.isFxOrder(order)) {
      quantityDelegate.applyValue(cntx, model, data);
      return;
    }

    FxOrderModel cmodel = FxOrderModel.of(order, model.getLeg()).withQuantity(value, model.getLeg());
    // A quantity other than Fraction.DEFAULT becomes a new SIZE attribute, converted from the
    // order's current size and the quantity as a double, and applyTo is skipped. Only a DEFAULT
    // quantity applies the model to the order.
    if (!cmodel.getQuantity().equals(Fraction.DEFAULT)) {
      setAttributeValue(model, SizeHolder.SIZE,
                        SizeConverter.convert(order.getSize(), cmodel.getQuantity().toDouble()));
      return;
    }
    cmodel.applyTo(order);

  }

  @Override
  public ColumnModel getColumnModel(Object dataSource) {
    // A null data source gets the default model instead of the delegate.
    if (dataSource == null) {
      return ColumnModel.DEFAULT;
    }
    return quantityDelegate;
  }

  // accessors used by FxQuantityEditorSetup
  static FormattedSizeCombo setSizeCombo(FxQuantityColumn column, FormattedSizeCombo combo) {
    column.sizeCombo = combo;
    return combo;
  }

  /**
   * Static so that FxQuantityEditorSetup can install the delegate on a column.
   */
  static ColumnSizing setQuantityDelegate(FxQuantityColumn column, ColumnSizing delegate) {
    column.quantityDelegate = delegate;
    return delegate;
  }

  static FormattedSizeCombo getSizeCombo(FxQuantityColumn column) {
    return column.sizeCombo;
  }

  private transient FormattedSizeCombo sizeCombo;
  private transient ColumnSizing quantityDelegate;
}

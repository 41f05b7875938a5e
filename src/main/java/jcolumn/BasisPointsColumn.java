/*
 * Edits and shows an order's basis points attribute. extractValue starts from the attribute's
 * value and falls back to the order's own basis-points value. It converts string text to the
 * default display type unless the order changed it. updateTextField fills a combo editor with a
 * rounded price taken from the order, its basket or a default, plus a list of choices. In release
 * mode, setCellValue reads any display-type suffix from the typed text and stores its code before
 * the base stores the value and EFP prices are refreshed. initialize must run first, since it
 * creates the combo.
 */
package jcolumn;

import feature.market.efp.EfpPrices;

import norrivio.attribs.BasisPoints;

import java.awt.Component;

import tordenex.BasketOrder;
import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import ji18n.Language;

import talnozo.MarketRules;
import belvalio.DisplayType;

import jtable.basic.CellContext;

import veldaren.JTSCellEditor;
import veldaren.JTSCombo;

import jutils.StringUtils;

import trader.common.document.DocumentFactory;

public class BasisPointsColumn extends AttributeColumn {

  /**
   * Stays null until initialize runs; updateTextField uses it without checking.
   */
  private transient JTSCombo editorCombo;

  public BasisPointsColumn() {
    super(BasisPoints.INSTANCE, ColumnSpecs.BASIS_POINTS);
  }

  @Override
  public void initialize(ClientContext context, Layout layout, int index) {
    super.initialize(context, layout, index);

    m_alignment = 4;
    identifier = Language.get("Basis_Points_Tip");

    editorCombo = new JTSCombo<>();
    editorCombo.setDocument(DocumentFactory.create(4, false));
    // The cell editor wraps the same combo that updateTextField fills, so an edit starts from the
    // text and choices set there.
    cellEditor = new JTSCellEditor(editorCombo);
  }

  private BasisPoints getBasisPoints(TableRow row) {
    Order order = Column.isReleaseMode() ?
        row.getOrder() : row.getOrder();
    // In release mode a row with no order gives null, and the callers check for that.
    if (Column.isReleaseMode() && order == null) {
      return null;
    }
    return order.getAttributes().get(BasisPoints.class);
  }

  @Override
  public Object extractValue(TableRow row) {
    Object result = super.extractValue(row);
    // In debug mode the base value is returned with no fallback or conversion.
    if (Column.isDebugMode()) {
      return result;
    }
    // The fallback applies only when the base has no value and the order uses basis points.
    if (result == null) {
      Order order = row.getOrder();
      if (order != null) {
        if (order.usesBasisPoints()) {
          result =
              BasisPoints.INSTANCE.toDisplayValue(order.getBasisPointsValue(), order);
        }
      }
    }
    // Only string values are converted, and only when the attribute exists and its display type is
    // unchanged for this order; then the default display type from the settings is used.
    if (result instanceof String) {
      BasisPoints basisPoints = getBasisPoints(row);
      if (basisPoints != null && !basisPoints.isDisplayTypeChanged(row.getOrder())) {
        result = EfpPrices.convert((String) result, ClientContext.getInstance()
            .getSettings().getDefaultDisplayType());
      }
    }
    return result;
  }

  @Override
  public void updateTextField(CellContext context, Object rowObject, Component control, boolean immediate) {
    editorCombo.setFont(getContext().getFont());
    TableRow row = (TableRow) rowObject;
    boolean debugMode = Column.isDebugMode();
    Order order = row.getOrder();
    if (!debugMode && order == null) {
      return;
    }
    // A valid attribute price is used as it is; otherwise the fallbacks below pick a price.
    double price = order.getAttributes().getPrice();
    if (debugMode) {
      price = EfpPrices.getDefaultPrice(order);
    } else if (!StringUtils.isValid(price)) {
      // Without a valid order price, use the basket price if it is valid, else the default price
      if (order instanceof BasketOrder && order.usesBasisPoints()
          && ((BasketOrder) order).hasBasketPrice()) {
        // If this branch is taken but the basket price is invalid, the default price is used.
        double basketPrice =
            ((BasketOrder) order).getBasketPrice();

        if (StringUtils.isValid(basketPrice)) {
          price = basketPrice;
        } else {
          price = EfpPrices.getDefaultPrice(order);
        }
      } else {
        price = EfpPrices.getDefaultPrice(order);
      }
    }
    MarketRules mtr = order.getMarketRules();
    // No rounding happens without market rules or when the price is Double.MAX_VALUE, so that
    // value reaches formatPrice unchanged.
    if (!debugMode && mtr != null && price != Double.MAX_VALUE) {
      price = mtr.roundPrice(price);
    }
    DisplayType basisPointDisplayType = null;
    // A display type is chosen only when it was changed on this order; outside debug mode its
    // suffix is then appended to the formatted price.
    if (debugMode ? getBasisPoints(row).isDisplayTypeChanged(order)
        : getBasisPoints(row) != null &&
            getBasisPoints(row).isDisplayTypeChanged(order)) {
      basisPointDisplayType = EfpPrices.getDisplayType(order.getAttributes());
    }
    String orderPriceAsString = EfpPrices.formatPrice(order, price, null);
    if (!debugMode) {
      if (basisPointDisplayType != null) {
        orderPriceAsString = orderPriceAsString.concat(basisPointDisplayType.getSuffix());
      }
      // The choices are built around the rounded price with the same display type, and the
      // formatted price is passed as the current choice.
      editorCombo.setChoices(
          OrderPriceHelper.getPriceChoices(order.getInstrument(), order.getMarketRules(), price, basisPointDisplayType),
          orderPriceAsString);
    }
    // Set last, so the editor shows the formatted price even in debug mode, when no choices are
    // set.
    editorCombo.setText(orderPriceAsString);
  }

  @Override
  public void setCellValue(CellContext context, Object pTableRow, Object pValue) {
    final boolean releaseMode = Column.isReleaseMode();
    if (releaseMode) {
      if (pValue instanceof String) {
        final String value = (String) pValue;
        // A recognised type is stored as a code and stripped from the value; any other string
        // stores the default type's code. Either way the row must have an order.
        final DisplayType type = EfpPrices.parseDisplayType(value);
        if (type != null) {
          ((TableRow) pTableRow).getOrder().getAttributes().setBasisPointDisplayType(type.getCode());
          pValue = EfpPrices.convert(value, type);
        } else {
          ((TableRow) pTableRow).getOrder().getAttributes().setBasisPointDisplayType(ClientContext.getInstance()
              .getSettings().getDefaultDisplayType().getCode());
        }
      }
    }
    super.setCellValue(context, pTableRow, pValue);
    // Runs after the base stores the value, so the refresh sees the new basis points.
    EfpPrices.refresh(((TableRow) pTableRow).getOrder());
  }
}

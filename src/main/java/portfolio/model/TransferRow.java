/*
 * Shows one transfer leg as a non-editable child-order row. Its contract is the leg's asset, or
 * Contract2.EMPTY when there is none. Quantity text is built from the leg's fraction amount and
 * side, and sorting uses amount times price.
 */
package portfolio.model;

import java.awt.Component;

import com.ib.support.indicator.SeriesUtils;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.Order;

import jcolumn.ContractSingleDescColumn;
import jcolumn.DecoratedRow;
import jcolumn.DescriptionMode;
import jcolumn.InvestmentValueColumn;
import jcolumn.TickerColumn;
import jcolumn.style.StyleDecoration;

import jfix.FixCharUtil;
import jfix.TransferLeg;

import talnozo.Fraction;
import talnozo.MarketRules;

import jtable.basic.CellStyler;
import jtable.basic.IColumn;
import jtable.jtsrow.BaseRowTableModel;
import jtable.row.BaseRowTable;

import trader.common.tag.Tags;

public class TransferRow extends ChildOrder
  implements TransferPosition, DecoratedRow {
  private final TransferLeg request;

  @Override
  public int getIndent() { return 6; }

  @Override
  public TransferLeg getRequest() {
    return request;
  }

  @Override
  public int getSortGroup() {
    return 5;
  }

  @Override
  public Order getOrderKind() {
    return Order.TRANSFER;
  }

  @Override
  public boolean isRebalance() {
    return true;
  }

  public TransferRow(BaseRowTable owner, TransferLeg request) {
    super(owner);
    // Using EMPTY keeps getContract non-null for the quantity and price formatting below.
    if (request.getAsset() == null)
      setContract(Contract2.EMPTY);
    else
      setContract(request.getAsset());
    this.request = request;
  }

  @Override
  public boolean isCellEditable(BaseRowTableModel model, IColumn tc2) {
    return false;
  }

  @Override  
  public Object getDetail() {
    return request.describe();
  }

  @Override
  public String getTagText() {
    return Tags.TRANSFER.text();
  }

  @Override
  public StyleDecoration[] getDecorations() {
    return ContractSingleDescColumn.createDecorations(this, DescriptionMode.DEFAULT);
  }

  @Override
  public char getSide() {
    return request.getSign();
  }

  @Override
  public String getDisplayQuantity() {
    Fraction f = request.getAmount();
    // Unit-quoted contracts, and amounts the exercise rules accept, show the fraction itself,
    // negated for a negative side. Other amounts show a sign plus the contract's size formatter
    // applied to the absolute decimal.
    boolean units = Contract2.isUnitQuoted(getContract())
            || QuantityRules.ExerciseRules.accepts(f);
    boolean negative = FixCharUtil.isNegativeSide(request.getSign());
    String sign = negative ? "-" : "";
    return units ? (negative ? f.negate().toDisplayString() : f.toDisplayString()) :
            sign + getContract().getSizeRules().getFormatter().format(f.abs().toDecimal());
  }

  @Override
  public String getPlainQuantity() {
    // Removes grouping commas from the display text, so "-1,500" becomes "-1500".
    String s = getDisplayQuantity();
    if ((s != null) && s.contains(","))
      s = s.replaceAll(",", "");
    return s;
  }

  public String formatPrice() {
    MarketRules rules = getContract().getMarketRules();
    double d = request.getPrice();
    // Without market rules the price is printed with String.valueOf.
    return (rules == null)
            ? String.valueOf(d)
            : rules.formatPrice(d);
  }

  @Override
  public void decorateCell(BaseRowTableModel model, IColumn tc2, Component c, boolean isSelected, boolean hasFocus, CellStyler renderer) {
    // Only ticker, ComboPanel and investment value columns get the parent's decoration; every
    // other column is left undecorated.
    if (tc2 instanceof TickerColumn
            || tc2 instanceof ComboPanel) {
      super.decorateCell(model, tc2, c, isSelected, hasFocus, renderer);
    } else if (tc2 instanceof InvestmentValueColumn) {
      super.decorateCell(model, tc2, c, isSelected, hasFocus, renderer);
    }
  }

  @Override
  public Object getSortValue() {
    // Sorts by amount times price, so a leg of 10 at a price of 25 sorts as 250.
    return SeriesUtils.multiply(request.getAmount().doubleValue(),
            request.getPrice());
  }
}

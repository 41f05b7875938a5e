/*
 * Shows a transfer leg as a table row with its own running quantity. The quantity starts from the
 * leg and can grow as matching legs are absorbed. The label is the description for cash transfers
 * and the asset name otherwise.
 */
package portfolio.model;

import jalrotor.AccountNames;

import jclient.CellValue;
import jclient.Order;

import jfix.FixDimensionTransferRequest;
import jfix.TransferLeg;

import talnozo.Fraction;

import jtable.basic.IColumn;
import jtable.jtsrow.BaseRowTableModel;
import jtable.row.BaseRowTable;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.rebalance.data.RebalanceOrderModel;

public class RebalanceTransferRow extends CellValue
  implements TransferPosition {
  private double quantity;

  private final TransferLeg request;
  private final boolean rebalance;

  @Override
  public TransferLeg getRequest() {
    return request;
  }

  @Override
  public Order getOrderKind() {
    return Order.TRANSFER;
  }

  @Override
  public int getSortGroup() {
    return 5;
  }

  public double getQuantity() { return quantity; }

  @Override
  public boolean isRebalance() {
    return rebalance;
  }

  public RebalanceTransferRow(BaseRowTable owner, TransferLeg request) {
    super(owner, request.getRequestType() == FixDimensionTransferRequest.RequestType.CASH ?
            request.getDescription() : request.getAsset().getName());
    this.request = request;
    this.quantity = request.getQuantity();
    // Marks the row as part of a rebalance only when its owning table is a RebalanceOrderModel.
    rebalance = owner instanceof RebalanceOrderModel;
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
  public char getSide() {
    // Uses FIX side codes: a negative quantity gives '2' (sell), zero or positive gives '1' (buy).
    return (quantity < 0.0) ? '2' : '1';
  }

  @Override
  public String getDisplayQuantity() {
    // A whole check such as 3.0 formats as a number, while 2.5 fails it and is shown as a
    // fraction.
    boolean isWhole = Math.round(quantity) == quantity;
    if (!isWhole)
      return AccountNames.formatFraction(new Fraction(quantity));
    return StringUtils.formatNumber(quantity);
  }

  @Override
  public String getPlainQuantity() {
    boolean isWhole = Math.round(quantity) == quantity;
    // Whole values print without a decimal part ("3"); others use Double.toString ("2.5").
    if (isWhole)
      return Integer.toString((int) quantity);
    return Double.toString(quantity);
  }

  public void addQuantity(double qty2add) {
    quantity += qty2add;
  }

  /**
   * Merges a leg only when account, to-account, from-account and description all match; the asset
   * is not compared. On a match its quantity is added to this row and true is returned.
   */
  public boolean absorb(TransferLeg request2) {
    if (!StringUtils.safeEquals(request.getAccount(), request2.getAccount())) return false;
    if (!StringUtils.safeEquals(request.getToAccount(), request2.getToAccount())) return false;
    if (!StringUtils.safeEquals(request.getFromAccount(), request2.getFromAccount())) return false;
    if (!StringUtils.safeEquals(request.getDescription(), request2.getDescription())) return false;
    quantity += request2.getQuantity();
    return true;
  }

  @Override
  public Object getSortValue() {
    return quantity;
  }
}

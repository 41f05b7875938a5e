/*
 * Base for right-aligned ticker columns that show a margin impact per row. extractValue fills a
 * per-row cache lazily: the first request stores a pending marker and submits a WhatIfRequest, and
 * later calls show the cached number once it is set. sendWhatIf builds a one-unit market what-if
 * order, and subclasses turn the resulting ImpactResult into a number through calculateImpact.
 */
package jcolumn;

import java.util.HashMap;

import javax.swing.SwingConstants;

import jclient.Order;
import jclient.OrderCreator;
import jclient.TableRow;
import jclient.order.OcoScope;

import jfix.ImpactResult;

import syvivio.OrderType;

import jutils.StringUtils;

import trader.order.OrderKind;
import trader.order.proc.OrderSendOptions;
import trader.order.proc.OrderValidationMode;

public abstract class MarginColumn extends TickerColumn {
  /**
   * Keyed by row; 0.0 means a what-if is still pending. Created lazily in release mode.
   */
  protected transient HashMap<TableRow, Double> marginImpactCache;
  
	abstract protected double calculateImpact(ImpactResult whatIfResult);
	  
  public MarginColumn(int type, int payloadType, ColumnSpec spec) {
    super(type, payloadType, spec);
    setAlignment(SwingConstants.RIGHT);
    setWidth(100);
  }

  private HashMap<TableRow, Double> getImpactCache() {
    boolean release = Column.isReleaseMode();
    if(release && (marginImpactCache == null))
      marginImpactCache = new HashMap<TableRow, Double>();
    return marginImpactCache;
  }

  @Override
  public Object extractValue(TableRow row) {
    boolean release = Column.isReleaseMode();
    Object value = row.getImpact();
    if(release && value==null) return null;
    Double margin = (Double) (release ? getImpactCache().get(row) : value);
    // a cached 0.0 marks a what-if request that is still pending
    if (release && margin != null)
      return margin == 0.0 ? null : StringUtils.formatDouble(margin);
    if (release)
      getImpactCache().put(row, 0.0);
    getContext().submit(new WhatIfRequest(this, row));
    return null;
  }

  private void sendWhatIf(TableRow row) {
    StringUtils.logInfo((new StringBuilder()).append("Sending what-if for margin impact for ").append(row.getImpact().getName()).toString());
    // The probe is a non-persistent market order for quantity 1 with side code '1'. WhatIfCallback
    // receives the result for this row.
    OrderCreator creator = new OrderCreator(OrderKind.WHAT_IF);
    creator.setSide('1');
    creator.setQuantity(1);
    creator.setType(OrderType.MARKET);
    creator.setPersistent(false);
    getContext().getOrderService().whatIf(row.getImpact(), creator, new WhatIfCallback(this, row));
  }



  private void sendMarginOrder(TableRow row, Order order) {
    // Both the original order and its prepared copy are sent, with no OCO scope and silent
    // validation.
    Order prepared = getContext().getOrderService().prepare(order);
    getContext().getOrderService().send(order, prepared, OcoScope.NONE, new MarginOrderCallback(this, row), 
                                        OrderValidationMode.SILENT, OrderSendOptions.DEFAULT);
  }

  // static access to the private helpers
  static void requestWhatIf(MarginColumn column, TableRow row) {
    column.sendWhatIf(row);
  }

  static void requestMarginOrder(MarginColumn column, TableRow row, Order order) {
    column.sendMarginOrder(row, order);
  }

  static HashMap impactCacheOf(MarginColumn column) {
    return column.getImpactCache();
  }

}

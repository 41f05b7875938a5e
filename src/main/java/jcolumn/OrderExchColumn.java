/*
 * Shows the exchange of each order row's contract as plain text, or null when the row or its
 * exchange is not to be shown. extractValue and exchangeTextFor both go through exchangeText,
 * which asks isExchangeShown before reading the contract. Rows sort with one shared exchange
 * comparator.
 */
package jcolumn;

import java.awt.Component;
import java.util.Comparator;

import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Contract;
import jclient.OrderRow;

import jcolumn.sort.SortContext;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.TextRenderer;

import jutils.StringUtils;

import trader.common.tag.Tags;

class OrderExchColumn
  extends SharedOrderColumn
{
  private static final Comparator<OrderRow> exchangeComparator = new ExchangeComparatorImpl();
  
  OrderExchColumn()
  {
    super(3010);
    // Width, header and identifier are set directly on the fields here; initialize only passes the
    // column id on.
    this.m_width = 60;
    this.headerText = Tags.EXCHANGE.text();
    this.identifier = Language.get("Column_Tip_3");
  }
  
  @Override
  public void initialize(ClientContext context, Layout layout, int index)
  {
    // The index argument is ignored and the column id is passed instead, as in the constructor.
    super.initialize(context, layout, 3010);
  }
  
  /**
   * With the guard on, rows of type 7 skip the visibility check, while other rows must pass
   * isValueVisible with the strict flag. In both cases the exchange is shown only if the contract
   * does not hide it.
   */
  private static boolean isExchangeShown(OrderRow row, boolean strict)
  {
    boolean guarded = Column.isGuarded();
    int state = row.getRowType();
    if (guarded) {
      if (state != 7) {
        state = isValueVisible((Object) row, strict) ? 1 : 0;
        if (guarded) {
          if (state == 0) {
            return false;
          }
          state = Contract.isExchangeHidden(row.getContract()) ? 1 : 0;
        }
      } else {
        state = Contract.isExchangeHidden(row.getContract()) ? 1 : 0;
      }
    }
    if (!guarded) {
      return (state & 1) != 0;
    }
    // the exchange is shown only when the contract does not hide it
    if (state == 0) {
      return true;
    }
    return false;
  }
  
  @Override
  public final Object extractValue(OrderRow row)
  {
    return exchangeText(row, false);
  }
  
  private static String exchangeText(OrderRow row, boolean strict)
  {
    Contract contract = row.getContract();
    return isExchangeShown(row, strict) ? contract.getExchange() : null;
  }
  
  @Override
  public TableCellRenderer getRendererFor(CellContext context)
  {
    return TextRenderer.PLAIN;
  }
  
  @Override
  public void renderValue(CellContext context, Object value, Component component, boolean selected, boolean focused)
  {
    super.renderValue(context, value, component, selected, focused);
    
    // The debug message is built only when the component is not the plain renderer and debug
    // logging is on.
    if ((component == getRendererFor(context)) || (!StringUtils.isDebugEnabled())) {
      return;
    }
    StringUtils.debug(new StringBuilder().append("Rendering invoked with incorrect component:").append(component).append(" row:").append(value).append(" comp:").append(component).toString());
  }
  
  /**
   * With the guard on, this is true only for a shown, non-spread row whose contract exchange is
   * exactly SMART. A spread on SMART gives false.
   */
  private boolean isSmartExchange(OrderRow row)
  {
    boolean guarded = Column.isGuarded();
    boolean result = isExchangeShown(row, false);
    if (guarded) {
      if (!result) {
        return false;
      }
      result = row.isSpread();
    }
    if (guarded) {
      if (result) {
        return false;
      }
      result = "SMART".equals(row.getContract().getExchange());
    }
    if (!guarded) {
      return result;
    }
    if (result) {
      return true;
    }
    return false;
  }
  
  @Override
  public Comparator comparatorFor(SortContext sortContext)
  {
    return exchangeComparator;
  }
  
  /**
   * Lets package code choose the strict flag, which extractValue always sets to false.
   */
  static String exchangeTextFor(OrderRow row, boolean strict)
  {
    return exchangeText(row, strict);
  }
}

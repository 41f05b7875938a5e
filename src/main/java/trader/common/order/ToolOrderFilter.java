/*
 * Widens the OrderCache match: an order the superclass rejects still matches when its contract is
 * the same as the tool contract and its details id is a trading tool id.
 */
package trader.common.order;

import norrivio.attribs.TradingToolId;

import jclient.Contract2;
import jclient.Order;

import jutils.StringUtils;

import trader.common.AccountInfo;
import trader.order.OrderKind;

final class ToolOrderFilter extends OrderCache{

  final Contract2 tool;
  
  ToolOrderFilter(OrderKind kind,AccountInfo account,Contract2 tool) {
    super(kind,account);
    this.tool = tool;
  }
  @Override
  public boolean matches(Order order) {
    
    boolean sytState = super.matches(order);
    if(OrderFilter2.getToken()!=null) {
      if (!sytState) {
        if (!StringUtils.sameContract(tool,order.getContract())) return false;
        sytState = TradingToolId.isToolId(order.getDetails().getId());
      }
    }

    return sytState;
  }

}

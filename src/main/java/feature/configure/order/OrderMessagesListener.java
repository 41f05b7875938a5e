/*
 * Listener on the order defaults panel that shows the market-to-BBO warning when OrderRule.flags()
 * is null and the panel's market-to-BBO control is both visible and selected; in every other case
 * it does nothing.
 */
package feature.configure.order;

import feature.messages.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

class OrderMessagesListener implements ActionListener
{
  final OrderDefaultsPanel panel;
  
  OrderMessagesListener(OrderDefaultsPanel owner)
  {
    panel = owner;
  }
  
  @Override
  public void actionPerformed(ActionEvent action)
  {
    StringUtils[] flags = OrderRule.flags();
    boolean isVisible = OrderDefaultsPanel.getMarketToBboTag(panel).isVisible();
    if (flags == null) {
      if (!isVisible) return;
      isVisible = OrderDefaultsPanel.getMarketToBboTag(panel).isSelected(); }
    if ((flags != null) || (!isVisible)) { return;
    }
    Messages.MARKET_TO_BBO_WARNING.show();
  }
}

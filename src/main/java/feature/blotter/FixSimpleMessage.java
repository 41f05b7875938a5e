package feature.blotter;

import jclient.ClientContext;
import jclient.Order;

import jfix.FixMessage;

/**
 * Sends a custom text field for an order.
 */
public class FixSimpleMessage extends FixMessage {

  private final Order order;
  private final String text;

  /**
   * Block all fields from standard rendering.
   */
  @Override
  public boolean isFieldBlocked(char tag) {
    return true;
  }

  /**
   * The client context is looked up on each call and is not held by the message.
   */
  private ClientContext getSession() {
    return ClientContext.getInstance();
  }

  public FixSimpleMessage(Order order, String text) {
    this.order = order;
    this.text = text;
  }

  /**
   * Build the block.
   *
   * @param sb common target buffer.
   */
  @Override
  public void encode(StringBuffer sb) {
    // Same fixed 6040 value as the labelled and trade capture messages.
    appendTag(sb, 6040, 86);
    appendTag(sb, 11, order.getOrderId());
    appendTag(sb, 1, order.getAccountName());
    // This account code comes from the current session's user settings, not from the order.
    appendTag(sb, 6551, getSession().getUserSettings().getAccount().getAccountCode());
    appendTag(sb, 6733, "S");
    appendTag(sb, 8215, text);
  }
}

package trader.order;

/**
 * An option an order is sent with (see jclient.OrderSender.sendWithOptions), e.g. how it is sent
 * or what the submission does besides sending. Sending with no options sends the order as it is.
 */
public interface OrderOption {
}

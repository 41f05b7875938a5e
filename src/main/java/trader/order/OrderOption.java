package trader.order;

/**
 * An option an order is sent with (see jclient.OrderSender.sendWithOptions): how it is sent
 * (trader.order.proc.OrderSendOptions) or what the submission does besides sending
 * (trader.order.proc.ProcessOptions). Sending with no options sends the order as it is.
 */
public interface OrderOption {
}

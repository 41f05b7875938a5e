package trader.order.proc;

/** How an order is sent: for real or as a preview. */
public enum OrderSendOptions implements trader.order.OrderOption {
	DEFAULT,
	WHAT_IF
}

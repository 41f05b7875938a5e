package trader.order.proc;

/** What an order submission does beyond sending: by default it is checked and confirmed. */
public enum ProcessOptions implements trader.order.OrderOption {
	DEFAULT,
	SKIP_CONFIRMATION
}

package trader.order.proc;

/** What an order submission does beyond sending: by default it is checked and confirmed. */
public enum ProcessOptions {
	DEFAULT,
	SKIP_CONFIRMATION
}

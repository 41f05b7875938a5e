package trader.order.proc;

/** Which checks an order validation runs. */
public enum ValidationOptions {
	DEFAULT,
	SKIP_PRICE_CHECKS
}

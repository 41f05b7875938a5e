package trader.order.proc;

/** How validation problems of an order are shown. */
public enum OrderValidationMode {
	/** Problems are shown to the user. */
	DEFAULT,
	/** Warnings are not shown; errors are. */
	SILENT,
	/** Nothing is shown; errors stop the order. */
	MUTE,
	/** Nothing is shown; errors are passed to the caller's handler. */
	MUTE_PASS_ERROR
}

package optionmodel.order;

/**
 * Told once the short sale details of an order were settled.
 */
interface ShortSaleCallback {

	/**
	 * @param confirmed whether the user confirmed the short sale slot
	 * @param done whether the short sale handling is complete
	 */
	void completed(boolean confirmed, boolean done);
}

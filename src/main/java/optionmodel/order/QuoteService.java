package optionmodel.order;

/**
 * Receives the orders of an index list once they have loaded, or the reason they could not be.
 */
interface QuoteService {

	/** The orders of the list arrived. */
	void ordersLoaded(SortedOrderList orders);

	/** Loading failed, with the reason. */
	void failed(String errorMessage);
}

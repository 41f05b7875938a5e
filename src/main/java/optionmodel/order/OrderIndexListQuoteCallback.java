/*
 * Passes loaded orders to the owner's contract fetching. A failure ends the owner's loading with
 * an empty contract list.
 */
package optionmodel.order;

class OrderIndexListQuoteCallback implements QuoteService {
	final OrderIndexList owner;

	OrderIndexListQuoteCallback(OrderIndexList owner) {
		this.owner = owner;
	}

	@Override
	public void ordersLoaded(SortedOrderList orders) {
		OrderIndexList.fetchContractsFor(owner, orders);
	}
	
	@Override
	public void failed(String errorMessage) {
		OrderIndexList.applyContractsFor(owner, ButtonActionHandler.emptyContracts());
	}
}

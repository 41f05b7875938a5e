/*
 * An immutable value holder for one ticket. The constructor sets all five fields once, and static
 * accessors that take the record read them back. Callers pass a record to these accessors rather
 * than calling instance getters.
 */
package feature.blotter.export;

import feature.blotter.export.BlotterCsvToXmlConverter.OrderAction;

/**
 * The values of one filled ticket that the execution summary adds up. Missing columns hold the
 * MAX_VALUE sentinels.
 */
final class TicketRecord {
	/**
	 * Either BUY or SELL; the enum's comment gives the execution summary one row per side.
	 */
	private final OrderAction orderAction;
	private final long quantity;
	private final long fillQuantity;
	private final long leavesQuantity;
	private final double price;
	
	TicketRecord(
			final OrderAction orderAction, 
			final long quantity, 
			final long fillQuantity, 
			final long leavesQuantity, 
			final double price) {
		
		super();
		
		this.orderAction = orderAction;
		this.quantity = quantity;
		this.fillQuantity = fillQuantity;
		this.leavesQuantity = leavesQuantity;
		this.price = price;
	}
	
	/**
	 * Every accessor reads the field straight from the record it is given, so a null record throws
	 * NullPointerException.
	 */
	static final OrderAction orderAction(final TicketRecord record) {
		return record.orderAction;
	}
	
	static final long quantity(final TicketRecord record) {
		return record.quantity;
	}
	
	static final long fillQuantity(final TicketRecord record) {
		return record.fillQuantity;
	}
	
	static final long leavesQuantity(final TicketRecord record) {
		return record.leavesQuantity;
	}
	
	static final double price(final TicketRecord record) {
		return record.price;
	}
}

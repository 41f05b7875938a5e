package trader.order.proc;

/** What happened while an order was being created. */
public enum OrderCreationEvent$Type {
	/** Nothing to report. */
	NONE,
	/** A preset conflicts with the contract, e.g. an exchange it does not trade on. */
	CONFLICT_BY_CONTRACT,
	/** A preset conflicts with other fields of the order. */
	CONFLICT_BY_ORDER,
	/** Creating the order failed. */
	FATAL_ERROR,
	/** Creating the order ended, e.g. the ticket was closed. */
	END
}

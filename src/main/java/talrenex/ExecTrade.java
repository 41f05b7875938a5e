package talrenex;

/** An execution as the report log checks it: the order it filled, its text and its account. */
class ExecTrade {
	private final DataRow row;

	ExecTrade(DataRow row) {
		this.row = row;
	}

	/** The order the execution filled, by the client that placed it and its id. */
	OrderKey getOrderRef() {
		return new OrderKey(row.getClientId(), row.getOrderId());
	}

	String getDescription() {
		return row.getDescription();
	}

	/** The order the execution filled, with its details, e.g. its trailing key. */
	jclient.Order getOrderInfo() {
		return row.getOrderInfo();
	}

	String getAccountName() {
		return row.getAccountName();
	}
}

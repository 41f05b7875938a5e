/*
 * Immutable identifier that joins a ticker id, a timestamp and a contract. It can only be built
 * inside this package. describe prints the two numbers and then FinancialValue's description of
 * the contract; for ticker id 5 and timestamp 100 it begins "rtTickerId=5 timeStamp=100 ".
 */
package cybezo.tickbytick;

import app.marketdata.FinancialValue;

public class TickByTickId {

	private final int tickerId;
	private final long timeStamp;
	private final FinancialValue contract;

	public int getTickerId() {
		return tickerId;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public FinancialValue getContract() {
		return contract;
	}

	TickByTickId(final int tickerId, final long timeStamp,
			final FinancialValue contract) {
		this.tickerId = tickerId;
		this.timeStamp = timeStamp;
		this.contract = contract;
	}

	public String describe() {
		return "rtTickerId=" + tickerId + " timeStamp=" + timeStamp + " "
				+ FinancialValue.describe(contract);
	}

}

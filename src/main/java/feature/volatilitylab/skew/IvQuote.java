package feature.volatilitylab.skew;

import jclient.Contract2;

/**
 * The bid and ask implied volatilities of one option, as its quotes arrive. A side not quoted yet
 * holds Double.MAX_VALUE.
 */
public final class IvQuote {
	private final Contract2 instrument;
	private volatile double bid = Double.MAX_VALUE;
	private volatile double ask = Double.MAX_VALUE;

	IvQuote(Contract2 instrument) {
		this.instrument = instrument;
	}

	/** The option quoted. */
	public Contract2 getInstrument() {
		return instrument;
	}

	public double getBid() {
		return bid;
	}

	void setBid(double bid) {
		this.bid = bid;
	}

	public double getAsk() {
		return ask;
	}

	void setAsk(double ask) {
		this.ask = ask;
	}

	public boolean hasBid() {
		return bid != Double.MAX_VALUE;
	}

	public boolean hasAsk() {
		return ask != Double.MAX_VALUE;
	}

	/**
	 * The middle of bid and ask; the one side quoted when the other is missing, MAX_VALUE when
	 * neither is.
	 */
	public double getMid() {
		if (hasBid() && hasAsk()) {
			return (bid + ask) / 2;
		}
		return hasBid() ? bid : ask;
	}

	@Override
	public String toString() {
		return instrument + " " + (hasBid() ? bid : "-") + "/" + (hasAsk() ? ask : "-");
	}
}

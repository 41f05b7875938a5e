package ralrerix;

import com.ib.chart.pricescan.Scenario;

import jclient.Contract2;

import calvarel.ia.TheoreticalPriceSet;

/**
 * The answer to the price scan asked for one contract under one scenario: the price set, or the
 * error text when the scan could not be made.
 */
public class BotAction {

	/** Which scan the answer belongs to: the contract and the scenario. */
	public static final class Key {
		private final Contract2 instrument;
		private final Scenario scenario;

		public Key(Contract2 instrument, Scenario scenario) {
			this.instrument = instrument;
			this.scenario = scenario;
		}

		public Contract2 getInstrument() {
			return instrument;
		}

		public Scenario getScenario() {
			return scenario;
		}

		@Override
		public String toString() {
			return instrument + "/" + scenario;
		}
	}

	private final Key key;
	private final TheoreticalPriceSet priceSet;
	private final String error;

	private BotAction(Key key, TheoreticalPriceSet priceSet, String error) {
		this.key = key;
		this.priceSet = priceSet;
		this.error = error;
	}

	/** A scan that arrived. */
	public static BotAction ofPriceSet(Key key, TheoreticalPriceSet priceSet) {
		return new BotAction(key, priceSet, null);
	}

	/** A scan that failed, with the server's text. */
	public static BotAction ofError(Key key, String error) {
		return new BotAction(key, null, error);
	}

	public Key getKey() {
		return key;
	}

	/** The price set; null when the scan failed. */
	public TheoreticalPriceSet getPriceSet() {
		return priceSet;
	}

	/** The error text; null when the scan arrived. */
	public String getError() {
		return error;
	}
}

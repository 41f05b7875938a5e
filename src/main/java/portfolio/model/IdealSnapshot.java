/*
 * Pairs the pricing data of an ideal model with one account snapshot and the currency rates.
 * getPositionIds lists the model's position ids plus the exchange-rate contract id of every cash
 * currency that has a rate. Unlike the restricted snapshot, hasData is true from construction, so
 * callers get no signal before the currencies are set. Static helpers let package code read the
 * fields and assign the currencies later.
 */
package portfolio.model;

import java.util.HashSet;
import java.util.Set;

import jclient.Contract2;

final class IdealSnapshot implements  MarketDataSet {

	private final AccountSnapshot2 accountData;
	private final PricingLoader modelData;
	private CurrencyRates currencies;

	/**
	 * Set of PositionIds for exchange rates and Positions
	 */
	@Override
	public final Set<Integer> getPositionIds() {
		// Uses modelData and currencies, so both must be non-null; a null data argument to the
		// constructor leaves modelData null.
		final Set<Integer> result = new HashSet<>();
		result.addAll(modelData.getPositions().keySet());
		for(String currency : modelData.getCashes().getCurrencies()) {
			final Contract2 fx = currencies.get(currency);
			// Cash in a currency without a rate contract adds no id.
			if(fx != null) {
				result.add(fx.getId());
			}
		}
		return result;
	}

	@Override
	public boolean hasData() {
		// True even while currencies is null, although getPositionIds and toString then need it.
		return true;
	}

	private final CurrencyRates getCurrencies() {
		return currencies;
	}

	private final AccountSnapshot2 getAccountData() {
		return accountData;
	}

	public final PricingLoader getModelData() {
		return modelData;
	}

	private final void setCurrencies(CurrencyRates value) {
		this.currencies = value;
	}

	@Override
	public String toString() {
		final StringBuilder s = new StringBuilder();
		// Needs modelData and currencies set, the same as getPositionIds.
		s.append("\nIdealGlobalModelData(" + modelData.getName() + ") positions:");
		s.append(modelData.getPositions());
		s.append("\nCashes:");
		s.append(modelData.getCashes());
		s.append("\nCurrency:");
		s.append(currencies.keySet());
		s.append("\n AccountData----------------------------");
		s.append("\n");
		// Prints the account snapshot through its own toString.
		s.append(accountData);
		s.append("\n");
		return s.toString();
	}

	IdealSnapshot(AccountSnapshot2 accountData, PricingLoader modelData) {
		super();
		this.accountData = accountData;
		this.modelData = modelData;
	}


	IdealSnapshot(AccountSnapshot2 accountData, AccountPositions data, CurrencyRates currencies) {
		// A null data argument gives a null modelData; otherwise the positions are wrapped in a
		// new PricingLoader.
		this(accountData, data == null ? null : new PricingLoader(data));
		this.currencies = currencies;
	}

	static CurrencyRates currenciesOf(IdealSnapshot az) {
		return az.getCurrencies();
	}

	static PricingLoader modelDataOf(IdealSnapshot az) {
		return az.modelData;
	}

	static AccountSnapshot2 accountDataOf(IdealSnapshot az) {
		return az.getAccountData();
	}

	static void assignCurrencies(IdealSnapshot az, CurrencyRates value) {
		az.setCurrencies(value);
	}

}

/*
 * Holds one model's pricing data together with the restricted data of its accounts, and builds
 * from them a target: a loader started from the model data to which each restricted account's data
 * is added, unless the restricted map has as many entries as there are accounts. The currency
 * rates and the restricted data may arrive after construction through assignCurrencies and
 * assignRestricted, and hasData turns true only once both are set. getPositionIds lists the
 * model's position ids plus the exchange-rate contract of each cash currency that has one. The
 * target is built on first request and then kept.
 */
package portfolio.model;

import java.util.HashSet;
import java.util.Set;

import jclient.Contract2;
import jclient.PositionMap;

/**
 * Global model data with the restricted positions of the accounts and the resulting target
 */
final class AccountSnapshot implements MarketDataSet {

	/**
	 * Read only to count the accounts in buildTarget and to print in toString.
	 */
	private final PositionMap accountsNlv;
	private final PricingLoader modelData;
	/**
	 * Null until assignRestricted; buildTarget and toString need it set.
	 */
	private MarketDataResult restricted;
	private CurrencyRates currencies;
	/**
	 * Cache for getTarget; null until the first call builds it.
	 */
	private PricingLoader target;

	private final GlobalIdealModelDataInstance$GlobalModelDataState state;
	/**
	 * Set of PositionIds for exchange rates and model positions
	 */
	@Override
	public final Set<Integer> getPositionIds() {
		// The currency rates must be set before this runs, since every cash currency is looked up
		// in them.
		final Set<Integer> result = new HashSet<>();
		result.addAll(modelData.getPositions().keySet());
		for(String currency : modelData.getCashes().getCurrencies()) {
			final Contract2 fx = currencies.get(currency);
			// A currency with no rate contract adds nothing, so its cash has no rate id in the
			// result.
			if(fx != null) {
				result.add(fx.getId());
			}
		}
		return result;
	}

	@Override
	public final boolean hasData() {
		// Both values come from the assign methods; getPositionIds needs the currencies, and the
		// target needs the restricted data.
		return currencies != null && restricted != null;
	}

	private final PricingLoader getTarget() {
		// The target is built once; a later assignRestricted does not change a target that was
		// already built.
		PricingLoader result = this.target;
		if (result == null) {
			this.target = this.buildTarget();
		}

		return this.target;
	}

	private final PricingLoader buildTarget() {
		final PricingLoader result = new PricingLoader(modelData);
		// when every account is restricted the model data alone is the target
		if(restricted.size() != ModelSupport.getAccounts(accountsNlv).size()) {
			for (PricingLoader accountData : restricted.values()) {
				result.add(accountData);
			}
		}
		return result;
	}

	@Override
	public String toString() {
		final StringBuilder s = new StringBuilder();
		// Needs the restricted data and the currencies set, and as a side effect builds and caches
		// the target.
		s.append("\n GlobalModelData(" + modelData.getName() + ") positions:");
		s.append(modelData.getPositions());
		s.append("\nCashes:");
		s.append(modelData.getCashes());

		s.append("\nAccountsNLV:");
		s.append(accountsNlv);

		s.append("\n\nRestricted positions : ");
		for (PricingLoader accountData : restricted.values()) {
			s.append("\n" +accountData.getName() + " positions:");
			s.append(accountData.getPositions());
			s.append("\n" + accountData.getName() + " Cashes:");
			s.append(accountData.getCashes());
		}
		s.append("\nCurrency:");
		s.append(currencies.keySet());

		final PricingLoader t = this.getTarget();
		s.append("\n Target----------------------------");
		s.append("\nPositions:");
		s.append(t.getPositions());
		s.append("\nCashes: ");
		s.append(t.getCashes());
		s.append("\n");
		return s.toString();
	}

	private final CurrencyRates getCurrencies() {
		return currencies;
	}

	private final GlobalIdealModelDataInstance$GlobalModelDataState getState() {
		return state;
	}

	private final void setCurrencies(CurrencyRates value) {
		this.currencies = value;
	}

	private final void setRestricted(MarketDataResult value) {
		this.restricted = value;
	}

	AccountSnapshot(PositionMap accountsNlv, PricingLoader modelData, GlobalIdealModelDataInstance$GlobalModelDataState state) {
		super();
		this.modelData = modelData;
		this.accountsNlv = accountsNlv;
		this.state = state;
	}

	AccountSnapshot(PositionMap accountsNlv, AccountPositions data, GlobalIdealModelDataInstance$GlobalModelDataState state, CurrencyRates currencies) {
		// A null data argument leaves modelData null; otherwise the positions are wrapped in a new
		// PricingLoader.
		this(accountsNlv, data == null ? null : new PricingLoader(data), state);
		this.currencies = currencies;
	}

	static GlobalIdealModelDataInstance$GlobalModelDataState stateOf(AccountSnapshot av) {
		return av.getState();
	}

	/**
	 * The first call builds the target, so the restricted data must be assigned before it.
	 */
	static PricingLoader targetOf(AccountSnapshot av) {
		return av.getTarget();
	}

	static PricingLoader modelDataOf(AccountSnapshot av) {
		return av.modelData;
	}

	static CurrencyRates currenciesOf(AccountSnapshot av) {
		return av.getCurrencies();
	}

	static void assignCurrencies(AccountSnapshot av, CurrencyRates value) {
		av.setCurrencies(value);
	}

	/**
	 * Changes hasData and toString at once, but not a target that was already built.
	 */
	static void assignRestricted(AccountSnapshot av, MarketDataResult value) {
		av.setRestricted(value);
	}
}

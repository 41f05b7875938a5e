/*
 * Wraps a derivative security definition for the exercise screens, passing through its symbol,
 * strike, multiplier, right and instrument type. It also caches a display description and the
 * resolved currency. The description is built once at construction and rebuilt only when a
 * portfolio contract shows cross-currency pricing.
 */
package trader.exercise.data;

import feature.optionexercise.instruction.OptionExerciseOrder;

import jclient.Contract2;

import jfix.InstrumentType;
import jfix.OptionExerciseStyle;

import syvivio.Currency;

import jsecdef.DerivativeCacheEntry;

import jutils.StringUtils;

import trader.common.PriceCalculator;

class ContractDefinition {
	/**
	 * Not final because refresh may replace it.
	 */
	private String description;
	private final DerivativeCacheEntry contract;
	private final Currency currency;

	public DerivativeCacheEntry getContract() {
		return this.contract;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public String getSymbol() {
		return this.contract.getSymbol();
	}

	public String getLongName() {
		return this.contract.getLongName();
	}

	public String getExchange() {
		return this.contract.getExchange();
	}

	public Currency getCurrency() {
		return this.currency;
	}

	public InstrumentType getStatus() {
		return this.contract.getInstrumentType();
	}
	
	public String getTradingClass() {
		return this.contract.getTradingClass();
	}

	public double getStrike() {
		return this.contract.getStrike();
	}

	public double getMultiplier() {
		return this.contract.getMultiplier();
	}

	public char getRight() {
		return this.contract.getRight();
	}

	private OptionExerciseStyle getStyle() {
		return this.contract.getExerciseStyle();
	}
	
	public ContractDefinition(Contract2 portfolioEntry) {
        // Uses the definition carried by the portfolio entry, so both constructors end in the same
        // state.
        this(portfolioEntry.getDefinition());
	}
	
	public ContractDefinition(DerivativeCacheEntry contractSpec) {
		this.contract = contractSpec;
		this.description = OptionExerciseOrder.describeSecurity(contractSpec);
		// The currency is resolved once, through the current session's reference data, so
		// construction depends on that session being available.
		this.currency = ExerciseContract.getCurrentSession().getReferenceData().getCurrencies()
				.find(contractSpec.getCurrency());
	}

	/**
	 * Rebuilds the description when the contract is priced in another currency.
	 */
	public void refresh(Contract2 result) {
		// Returns without change unless PriceCalculator treats the contract as cross-currency for
		// the result's currency and the account's base currency.
		if (!PriceCalculator.isCrossCurrency(this.contract, 
				result.getCurrency(), result.getAccountInfo().getBaseCurrency())) return;
	
		description = OptionExerciseOrder.describeSecurity(contract);
		StringUtils.log("update cross-currency opt desc: " + description);
	}

	/**
	 * Package access point to the private exercise style, used by ExerciseContract.isAmerican.
	 */
	static OptionExerciseStyle styleOf(ContractDefinition definition) {
		return definition.getStyle();
	}
}

package portfolio.model;

import java.util.Map;

import jfix.CashData;

import talnozo.Fraction;

/**
 * Positions and cash of a model or account used as pricing input; restricted account data can be
 * added on top of a model to build a target.
 */
class PricingLoader extends AccountPositions {

	PricingLoader(AccountPositions source) {
		super(source);
	}

	/** The account or model the positions belong to. */
	public String getName() {
		return String.valueOf(getAccount());
	}

	/** Whole quantities by contract id. */
	public Map<Integer, Integer> getPositions() {
		return getQuantities();
	}

	/** Cash amounts by currency. */
	public CashData getCashes() {
		return getSymbolValues();
	}

	/** Adds the quantities, fractions and cash of other to this one. */
	public void add(AccountPositions other) {
		for (Map.Entry<Integer, Integer> entry : other.getQuantities().entrySet()) {
			getQuantities().merge(entry.getKey(), entry.getValue(), Integer::sum);
		}
		if (other.getFractions() != null) {
			for (Map.Entry<Integer, Fraction> entry : other.getFractions().entrySet()) {
				getFractions().merge(entry.getKey(), entry.getValue(), Fraction::plus);
			}
		}
		if (other.getSymbolValues() != null) {
			for (String currency : other.getSymbolValues().currencies()) {
				getSymbolValues().put(currency, getSymbolValues().amount(currency) + other.getSymbolValues().amount(currency));
			}
		}
	}
}

package trader.rebalance.vendormodel;

import jclient.Contract2;

import jutils.StringUtils;

/**
 * Secdef and mark price received for one contract line; usable only when the
 * contract exists, the price is valid and the symbols match.
 */
final class TempStatus {
	private final Contract2 contract;
	private final double nlv;
	private final String symbol;

	private Contract2 getContract() { return contract; }
	private double getNlv() { return nlv; }

	TempStatus(Contract2 contract, double nlv, String symbol) {
		this.contract = contract;
		this.nlv = nlv;
		this.symbol = symbol;
	}

	/**
	 * Usable only with a non-null contract, a valid price, and a stored symbol equal to the
	 * contract's symbol.
	 */
	private boolean evaluateUsable() {
		boolean isNull = Contract2.isNull(contract);
		if (isNull || !StringUtils.isValid(nlv)) {
			return false;
		}
		return StringUtils.areEqual(symbol, contract.getSymbol());
	}

	@Override
	public String toString() {
		return String.format("VendorFileImporter.TempStatus: symbol=%s", symbol);
	}

	/**
	 * Every line that lacks a usable status keeps an unset percent in computePercentages.
	 */
	static final boolean isUsable( TempStatus status) {
		return status.evaluateUsable();
	}

	static final double nlvOf( TempStatus status) {
		return status.getNlv();
	}

	static final Contract2 contractOf( TempStatus status) {
		return status.getContract();
	}

	static final double rawNlvOf( TempStatus status) {
		return status.nlv;
	}

}

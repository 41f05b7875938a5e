package trader.rebalance.vendormodel;

import jclient.Contract2;

import jcolumn.portfolio.PortfolioTarget;

import talnozo.Fraction;

import jutils.StringUtils;

/**
 * A parsed contract line together with its contract and computed percent.
 * It is invalid if there is no contract or no percent.
 */
class VendorModelContractLineData {
	private final VendorModelParsedContractLine source;
	private final Contract2 contract;
	private final double markPrice;
	private final PortfolioTarget percent;
	private final double idealModelNlv;
	private final double scaleFactor;

	int getConid() { return source.getConid(); }
	Contract2 getContract() { return contract; }
	PortfolioTarget getPercent() { return percent; }
	String getSymbol() { return source.getLine(); }

	VendorModelContractLineData(VendorModelParsedContractLine source, Contract2 contract,
			double markPrice, PortfolioTarget percent, double idealModelNlv, double scaleFactor) {
		this.source = source;
		this.contract = contract;
		this.markPrice = markPrice;
		this.percent = percent;
		this.idealModelNlv = idealModelNlv;
		this.scaleFactor = scaleFactor;
	}

	String describe() {
		String result = String.format(
		  "conid=%s, symbol=%s, position=%s, markPrice=%s, idealModelNlv=%s, scaleFactor=%s, percent=%s, ecFound=%s",
		  source.getConid(), source.getSymbol(), source.getPosition(),
		  !StringUtils.isValid(markPrice) ? "INVALID" : StringUtils.formatNumber(markPrice),
			  !StringUtils.isValid(idealModelNlv) ? "INVALID" : StringUtils.formatNumber(idealModelNlv), scaleFactor, percent, !Contract2.isNull(contract));
		return result;
	}

	/**
	 * Describes a symbol discrepancy for the warnings log.
	 * Null means no problem, always supplies source(file) FIRST
	 */
	String describeSources() {
		if (!symbolsDiffer()) {
			return null;
		}
		// contract is non-null here because symbolsDiffer checks it first.
		return String.format("File: %s, SecDef: %s", source.getStrPosition(), contract.getSymbol());
	}

	private boolean symbolsDiffer() {
		//Only describe warnings for those which have a business contract
		return !source.isInvalid() && !Contract2.isNull(contract) && !StringUtils.areEqualIgnoreCase(source.getStrPosition(), contract.getSymbol());
	}

	/**
	 * A contract line is valid only if it has a business contract and a % position.
	 */
	boolean isValid() {
		return !Contract2.isNull(getContract()) && getPercent() != null && !PortfolioTarget.isUnset(getPercent());
	}

	/**
	 * The position is scaled by the same factor as the percent. Example: 100 × 4 = 400. It is an
	 * empty string when the getSymbol() value is invalid.
	 */
	VendorModelContractRowData toRowData() {
		String posQtyStr = "";
		if (source.getPosition().isValid()) {
			posQtyStr = PortfolioTarget.formatPosition(source.getPosition().doubleValue() * scaleFactor);
		}
		return new VendorModelContractRowData(source.getConid(), contract, posQtyStr, percent);
	}

	@Override
	public String toString() {
		return "VendorModelContractLineData: " + describe();
	}
}

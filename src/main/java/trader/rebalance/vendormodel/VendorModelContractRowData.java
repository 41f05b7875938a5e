/*
 * Holds the conid, contract, scaled position text and percent target for one model row, as shown
 * after an import. A row is valid only with a non-null contract and a percent that is set.
 */
package trader.rebalance.vendormodel;

import jclient.Contract2;

import jcolumn.portfolio.PortfolioTarget;

import trader.rebalance.importmdl.ContractRowData;

public class VendorModelContractRowData implements ContractRowData {
	private final int conid;
	private final Contract2 contract;
	private final String position;
	private final PortfolioTarget percent;

	@Override
	public int getConid() {
		return conid;
	}
	@Override
	public Contract2 getContract() {
		return contract;
	}
	@Override
	public String getPosition() {
		return position;
	}
	@Override
	public PortfolioTarget getPercent() {
		return percent;
	}

	/** The percent in the stored form the file reads back; empty when unset. */
	public String getPercentText() {
		return percent == null ? "" : percent.toPositionString();
	}

	VendorModelContractRowData(int conid, Contract2 contract, String position, PortfolioTarget percent) {
		this.conid = conid;
		// A missing contract becomes Contract2.EMPTY, so toString can call toShortString without a
		// null check.
		this.contract = contract == null ? Contract2.EMPTY : contract;
		this.position = position;
		this.percent = percent;
	}

	@Override
	public String getId() {
		// The id is the conid written as text.
		return conid + "";
	}

	@Override
	public boolean isValid() {
		// Uses the same rule as VendorModelContractLineData.isValid.
		return !Contract2.isNull(getContract()) && getPercent() != null && !PortfolioTarget.isUnset(getPercent());
	}

	@Override
	public String toString() {
		String result = String.format("VendorModelContractRowData: conid=%s, position=%s, percent=%s, ec=%s", conid, position, percent, contract.toShortString());
		return result;
	}

}

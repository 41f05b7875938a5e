package sollerex;

import com.ib.jolt.ref.contract.ContractID;

/**
 * The positions of a portfolio, looked up by contract.
 */
public interface VarPortfolioIf {

	/** A position in the contract with a size other than 0, or null when the portfolio has none. */
	PositionIf findAnyNonEmptyPosition(ContractID conid);
}

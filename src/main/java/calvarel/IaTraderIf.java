package calvarel;

import com.ib.jolt.ref.contract.ContractID;

import java.math.BigDecimal;

import calvarel.ia.PortfolioIf;
import calvarel.ia.VirtualPortfolioIf;

/**
 * Trading from the portfolio analysis: orders for positions of a portfolio, and edits of what-if
 * portfolios.
 */
public interface IaTraderIf
{
	/** Why a hedge order could not be created. */
	enum HedgeOrderErrorCode
	{
		/** The cause is not known. */
		UNKNOWN_EC
	}

	/** True when the portfolio holds a position of non-zero size in the contract for the account. */
	boolean positionWithNonZeroSize(PortfolioIf portfolio, ContractID contractId, String account);

	/** Opens an order for the portfolio's position in the contract, for the account. */
	void tradeSelectedPosition(PortfolioIf portfolio, ContractID contractId, String account);

	/** Opens orders that close every position of the portfolio. */
	void tradeAllPositions(PortfolioIf portfolio);

	/** Opens orders that bring the account's positions to the given ones. */
	void tradeDifference(String accountId, PortfolioIf portfolio, IaTraderIf$Pos... positions);

	/** Opens orders that hedge the given positions. */
	void hedgeBasket(String accountId, PortfolioIf portfolio, IaTraderIf$Pos... positions);

	/** Opens an order for the combo, for the amount; real orders go to the account. */
	void tradeComboPosition(String accountId, String customCompanyName, String comboId, BigDecimal amount, boolean real);

	/** Adds the position to the what-if portfolio. */
	void addSelectedPosition(VirtualPortfolioIf portfolio, IaTraderIf$Pos position);

	/** Removes the position in the contract from the what-if portfolio. */
	void removeSelectedPosition(VirtualPortfolioIf portfolio, ContractID contractId);

	/** Removes the combo's positions from the what-if portfolio. */
	void removeSelectedPosition(VirtualPortfolioIf portfolio, String comboId);
}

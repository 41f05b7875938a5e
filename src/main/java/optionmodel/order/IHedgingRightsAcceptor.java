package optionmodel.order;

import jclient.Contract2;

/**
 * Checks whether the account may trade the contract an order would be hedged with, and tells the
 * listener the outcome.
 */
public interface IHedgingRightsAcceptor {

	/** Outcome of a hedge rights check. */
	enum HedgeECErrorType {
		/** The hedge may be placed. */
		NONE,
		/** The hedge may be placed, but the user is warned first. */
		WARN,
		/** The hedge is refused. */
		REJECT
	}

	/** Checks the rights for hedging with the contract; the listener gets the outcome. */
	void checkHedgeRights(Contract2 contract, HedgeRightsListener listener);
}

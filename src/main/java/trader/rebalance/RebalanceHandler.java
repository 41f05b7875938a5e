package trader.rebalance;

import java.util.Optional;

/**
 * A rebalance view whose table takes cash rows: one per currency, unless the view is locked.
 */
public interface RebalanceHandler {

	/** Why no cash row may be inserted now, or empty when one may. */
	Optional<String> getCashRowError();

	/** Inserts a cash row of the currency, e.g. "USD". */
	void insertCashRow(String currency);

	/** Makes the currency, e.g. "EUR", the currency of the view's model. */
	void replaceModelCurrency(String currency);

	/** Whether the view takes no changes now. */
	boolean isLocked();
}

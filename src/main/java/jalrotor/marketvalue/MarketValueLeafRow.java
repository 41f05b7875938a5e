/*
 * A MarketValueRow subtype that adds nothing; its constructor passes the parent row and balance
 * straight to the base class.
 */
package jalrotor.marketvalue;

import jalrotor.AccountBalance;

public class MarketValueLeafRow extends MarketValueRow {
	MarketValueLeafRow(MarketValueRow root, AccountBalance item) {
		super(root, item);
	}
}

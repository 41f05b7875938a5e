/*
 * Reacts to a clearing event for one quote. Unless the trade permission check reports the quote
 * blocked, it starts a scan of that quote with the calculator's scanner, index and subscription
 * details. flush only logs an error naming the quote.
 */
package trader.quotedetails;

import feature.clearing.CallbackHandler;
import feature.clearing.ClearingEvent;

import jclient.Contract2;
import jclient.selectmenu.TradePermissionCheck;

import jfix.SubscriptionDetails;

class ClearingRuleCallback implements CallbackHandler {
	final Contract2 quote;
	final CellValueCalculator owner;

	ClearingRuleCallback(CellValueCalculator calculator, Contract2 quote) {
		this.owner = calculator;
		this.quote = quote;
	}

	@Override
	public void accept(ClearingEvent event) {
		if (!TradePermissionCheck.isBlocked(quote, event)) {
			SpreadScanner scanner = CellValueCalculator.getScanner(owner);
			Contract2 strategy = quote;
			int size = CellValueCalculator.getIndex(owner);
			SubscriptionDetails details = CellValueCalculator.getDetails(owner);
			// The lambda defers owner.refreshScan() until the scanner invokes it, rather than
			// refreshing now.
			scanner.scan(strategy, size, details, () -> owner.refreshScan());
		}
	}

	@Override
	public void flush() {
		CellValueCalculator.logger().error("Unable to get RuleGroup for trade permissions check: " + quote.describe());
	}
}

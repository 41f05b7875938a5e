/*
 * Contract callback that acts like SpreadSubscribeCallback. Contract and data deliveries both pass
 * the quote and the delivered contract to the panel's spread scanner update, and errors are only
 * logged at info.
 */
package trader.quotedetails;

import jclient.Contract2;

import trader.common.data.ContractCallback;

class UnderlyingSubscribeCallback implements ContractCallback {
	final Contract2 quote;
	final QuoteDetailsPanel2 owner;

	UnderlyingSubscribeCallback(QuoteDetailsPanel2 calculator, Contract2 quote) {
		this.owner = calculator;
		this.quote = quote;
	}

	@Override
	public void onContract(Contract2 instr) {
		onData(instr);
	}

	@Override
	public void onData(Contract2 instr) {
		QuoteDetailsPanel2.updateSpreadScannerOf(owner, quote, instr);
	}

	@Override
	public void onError(String errorMessage) {
		QuoteDetailsPanel2.getLog().info("Failed to subscribe {} for spread scanner since unrerlying EC not found: {}", quote.describe(true), errorMessage);
	}
}

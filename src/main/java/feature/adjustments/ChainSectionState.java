package feature.adjustments;

import feature.mt.shared.history.ChainElement.ChainElementType;
import feature.mt.shared.history.ChainEntry;

/**
 * Parser state for a contract chain section: every line is one chain entry of the section's
 * kind (the following contract, its symbol or its exchange), added to the price history.
 */
class ChainSectionState implements ParserState {

	private final AdjustmentResponseHandler handler;
	private final ChainElementType type;

	ChainSectionState(AdjustmentResponseHandler handler, ChainElementType type) {
		this.handler = handler;
		this.type = type;
	}

	@Override
	public void handleResponse(String response) {
		// ChainEntry.parse logs and returns null for a line it cannot read.
		ChainEntry entry = ChainEntry.parse(response, type);
		if (entry != null) {
			AdjustmentResponseHandler.historyOf(handler).getPrices().addIfAbsent(entry);
		}
	}
}

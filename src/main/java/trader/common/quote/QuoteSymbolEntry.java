package trader.common.quote;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;

import jfix.RequestBase;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

import trader.common.data.ContractCallback;

/**
 * The symbol entry of a quote table: resolves typed symbols into contracts through the session's
 * definition requests, and puts the text typed into a symbol cell into the table.
 */
public class QuoteSymbolEntry {

	private final InnerQuoteTable table;

	QuoteSymbolEntry(InnerQuoteTable table) {
		this.table = table;
	}

	/**
	 * Looks the symbol up; the callback gets the first contract found, or the error when none
	 * is.
	 */
	public void lookup(String symbol, ContractCallback callback) {
		if (symbol == null || symbol.trim().isEmpty()) {
			callback.onError("No symbol");
			return;
		}
		ClientContext session = ClientContext.getInstance();
		RequestBase request = RequestBase.forSymbol(symbol.trim(), null);
		session.symbolUtils().sendRequest(request, response -> {
			OrderBatch entries = response == null || response.getEntries() == null ? OrderBatch.EMPTY : response.getEntries();
			if (entries.isEmpty()) {
				callback.onError("No contract found for " + symbol);
				return;
			}
			DerivativeCacheEntry first = entries.get(0);
			Contract2 contract = session.getContractRegistry().getOrCreate(first);
			if (Contract2.isNull(contract)) {
				callback.onError("No contract found for " + symbol);
			} else {
				callback.onContract(contract);
			}
		});
	}

	/**
	 * Takes the text typed into a symbol cell: the row being edited gets the contract of the
	 * symbol, or a new row is added for it when no row is edited.
	 */
	public void applyEditorValue(String text) {
		final OrderRow row = InnerQuoteTable.getPendingRow(table);
		lookup(text, contract -> {
			if (row != null) {
				InnerQuoteTable.getModelOf(table).onPositionSelected(contract, row);
			} else {
				table.addContract(contract);
			}
		});
	}
}

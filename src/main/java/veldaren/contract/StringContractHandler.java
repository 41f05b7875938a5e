package veldaren.contract;

import jclient.Contract2;

/**
 * Acts on the symbol entered in a symbol field: typed text as it is, a contract by its symbol.
 */
public abstract class StringContractHandler implements AbstractSymbolField.EntryListener {

	private final AbstractSymbolField source;

	protected StringContractHandler(AbstractSymbolField source) {
		this.source = source;
		if (source != null) {
			source.addEntryListener(this);
		}
	}

	public AbstractSymbolField getSource() {
		return source;
	}

	@Override
	public void entered(Object entry) {
		if (entry instanceof String) {
			handleSymbol((String) entry);
		} else if (entry instanceof Contract2) {
			handleSymbol(((Contract2) entry).getSymbol());
		}
	}

	/** A symbol was entered. */
	protected abstract void handleSymbol(String symbol);
}

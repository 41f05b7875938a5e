package talrenex;

import belvalio.IExportSettings.ExportedSymbol;

import ji18n.Language;

import trader.common.tag.Tags;

/**
 * An entry of the exported-symbol combo: the symbol form and the text shown for it.
 */
public class ExportedSymbolItem {
	private final ExportedSymbol symbol;

	public ExportedSymbolItem(ExportedSymbol symbol) {
		this.symbol = symbol;
	}

	public ExportedSymbol getSymbol() {
		return this.symbol;
	}

	/** The shown text: "Underlying", "Local Symbol", or both joined with a slash. */
	@Override
	public String toString() {
		switch (this.symbol) {
		case LOCAL_SYMBOL:
			return localSymbolText();
		case BOTH:
			return Tags.UNDERLYING.text() + " / " + localSymbolText();
		case UNDERLYING:
		default:
			return Tags.UNDERLYING.text();
		}
	}

	private static String localSymbolText() {
		return Language.get("Local_Symbol");
	}
}

package tordenex;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import jclient.Contract2;

/**
 * The symbol a basket file gives a combo: the legs' common symbol, or the leg symbols joined by
 * "+" where the legs trade different instruments.
 */
class SymbolFormatter {

	String format(Contract2 contract) {
		if (Contract2.isNull(contract)) {
			return "";
		}
		ComboDefinition legs = contract.getComboDefinition();
		if (legs == null || legs.size() == 0) {
			return contract.getSymbol();
		}
		StringBuilder joined = new StringBuilder();
		String common = null;
		boolean same = true;
		for (int i = 0; i < legs.size(); i++) {
			ComboLeg leg = legs.getLeg(i);
			String symbol = leg == null ? null : leg.getSymbol();
			if (symbol == null || symbol.isEmpty()) {
				continue;
			}
			if (common == null) {
				common = symbol;
			} else if (!common.equals(symbol)) {
				same = false;
			}
			if (("+" + joined + "+").indexOf("+" + symbol + "+") < 0) {
				if (joined.length() > 0) {
					joined.append('+');
				}
				joined.append(symbol);
			}
		}
		if (common == null) {
			return contract.getSymbol();
		}
		return same ? common : joined.toString();
	}
}

/*
 * Splits a contract's description into a bold symbol and a normal-style rest for a label; an empty
 * contract gives no decorations.
 */
package jcolumn;

import jclient.Contract2;

import jcolumn.style.DecorationStyle;
import jcolumn.style.StyleDecoration;

/** The styled label of a position's contract: the symbol in bold, then the rest of its description. */
public class AccountLabel {

    private final Contract2 contract;

    public AccountLabel(Contract2 contract) {
        this.contract = contract;
    }

    public StyleDecoration[] getDecorations() {
        if (Contract2.isEmpty(contract)) {
            return new StyleDecoration[0];
        }
        String symbol = contract.getSymbol();
        String description = contract.getDescription();
        if (description == null || description.isEmpty() || description.equals(symbol)) {
            return new StyleDecoration[] { new StyleDecoration(symbol, DecorationStyle.BOLD) };
        }
        // For symbol IBM and description "IBM Corp", the rest is " Corp". A description that does
        // not start with the symbol, such as "Intl Business", is kept whole after a space, giving
        // "IBM" then " Intl Business".
        String rest = description.startsWith(symbol) ? description.substring(symbol.length()) : " " + description;
        return new StyleDecoration[] { new StyleDecoration(symbol, DecorationStyle.BOLD),
                new StyleDecoration(rest, DecorationStyle.NORMAL) };
    }
}

package jcolumn;

import jclient.Contract2;
import jclient.TableRow;

import jcolumn.style.DecorationStyle;
import jcolumn.style.StyleDecoration;

/** The contract label of a partition row that shows financials: the contract and the period they are for. */
class PartitionContractLabel {

    private final String period;
    private final Contract2 contract;
    private final TableRow row;

    PartitionContractLabel(String period, Contract2 contract, TableRow row) {
        this.period = period;
        this.contract = contract;
        this.row = row;
    }

    /** The symbol in bold, the description, and the period in italics when there is one. */
    StyleDecoration[] toDecorations() {
        String symbol = contract == null ? String.valueOf(row) : contract.getSymbol();
        String description = contract == null ? null : contract.getDescription();
        boolean withDescription = description != null && !description.isEmpty() && !description.equals(symbol);
        boolean withPeriod = period != null && !period.isEmpty();
        StyleDecoration[] out = new StyleDecoration[1 + (withDescription ? 1 : 0) + (withPeriod ? 1 : 0)];
        int i = 0;
        out[i++] = new StyleDecoration(symbol, DecorationStyle.BOLD);
        if (withDescription) {
            out[i++] = new StyleDecoration(" " + description, DecorationStyle.NORMAL);
        }
        if (withPeriod) {
            out[i] = new StyleDecoration(" (" + period + ")", DecorationStyle.ITALIC);
        }
        return out;
    }
}

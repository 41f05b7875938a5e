package feature.rss.details;

import java.util.Comparator;

import jclient.Contract2;

/**
 * The default order of a contract table: by symbol, then by description, ignoring case.
 */
class ContractSymbolComparator implements Comparator<Contract2> {
    final ContractTablePanel panel;

    ContractSymbolComparator(ContractTablePanel panel) {
        this.panel = panel;
    }

    @Override
    public int compare(Contract2 a, Contract2 b) {
        int bySymbol = String.CASE_INSENSITIVE_ORDER.compare(text(a.getSymbol()), text(b.getSymbol()));
        return bySymbol != 0 ? bySymbol : String.CASE_INSENSITIVE_ORDER.compare(text(a.description()), text(b.description()));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}

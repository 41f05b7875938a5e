/*
 * Comparator for sorting contract lists: identical references (including two nulls) short-circuit
 * to 0, a null sorts after any contract, and a missing symbol or description counts as an empty
 * string.
 */
package feature.rss.configure;

import java.util.Comparator;

import jclient.Contract2;

/**
 * Orders contracts by symbol, then by description, ignoring case; nulls go last.
 */
class ContractComparator implements Comparator<Contract2> {
    final SortAndRefreshTask task;

    ContractComparator(SortAndRefreshTask task) {
        this.task = task;
    }

    @Override
    public int compare(Contract2 a, Contract2 b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return 1;
        }
        if (b == null) {
            return -1;
        }
        // Symbols "ibm" and "IBM" compare as 0, so the descriptions decide; a null symbol counts
        // as "", which sorts before any non-empty symbol.
        int bySymbol = String.CASE_INSENSITIVE_ORDER.compare(text(a.symbol()), text(b.symbol()));
        return bySymbol != 0 ? bySymbol : String.CASE_INSENSITIVE_ORDER.compare(text(a.description()), text(b.description()));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}

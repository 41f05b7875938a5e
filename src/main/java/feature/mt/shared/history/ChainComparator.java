package feature.mt.shared.history;

import java.util.Comparator;

// open-ended newer entries first, then by descending from/to
final class ChainComparator implements Comparator<ChainEntry> {
    @Override
    public int compare(ChainEntry a, ChainEntry b) {
        // An open to on one entry only puts that entry first. Otherwise an open from on one entry
        // only puts that entry last.
        final boolean ae = a.getTo().equals(HistoryChain.NO_CONID) && !b.getTo().equals(HistoryChain.NO_CONID);
        final boolean bs = b.getTo().equals(HistoryChain.NO_CONID) && !a.getTo().equals(HistoryChain.NO_CONID);
        final boolean be = !ae && !bs && b.getFrom().equals(HistoryChain.NO_CONID) && !a.getFrom().equals(HistoryChain.NO_CONID);
        final boolean as = !ae && !bs && a.getFrom().equals(HistoryChain.NO_CONID) && !b.getFrom().equals(HistoryChain.NO_CONID);

        int value;

        if (ae) {
            value = -1;
        } else if (be) {
            value = -1;
        } else if (as) {
            value = 1;
        } else if (bs) {
            value = 1;
        } else {
            // Otherwise the order is descending by from, then by to, as strings. For example, from
            // "5" sorts before from "3".
            value = b.getFrom().compareTo(a.getFrom());
            if (value == 0) {
                value = b.getTo().compareTo(a.getTo());
            }
        }
        return value;
    }
}

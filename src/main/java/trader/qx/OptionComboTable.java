package trader.qx;

import java.util.ArrayList;
import java.util.List;

import feature.watchlist.Watchlist;

/** Tells where a watchlist is in use: the open tabs showing it. */
public final class OptionComboTable {

    private OptionComboTable() {
    }

    /** The open tabs showing the watchlist. */
    public static List<TransparentPanelFactory> getUsages(Watchlist watchlist) {
        List<TransparentPanelFactory> usages = new ArrayList<>();
        for (TransparentPanelFactory panel : TransparentPanelFactory.getOpenPanels()) {
            if (panel.shows(watchlist)) {
                usages.add(panel);
            }
        }
        return usages;
    }

    /** Whether a tab other than the given one shows the watchlist. */
    public static boolean isUsedElsewhere(Watchlist watchlist, TransparentPanelFactory except) {
        for (TransparentPanelFactory panel : getUsages(watchlist)) {
            if (panel != except) {
                return true;
            }
        }
        return false;
    }
}

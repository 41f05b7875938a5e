package feature.watchlist;

import feature.common.db.ItemChange;
import feature.common.db.ItemChangeListener;

import trader.qx.OptionComboTable;
import trader.qx.TransparentPanelFactory;

/**
 * The watchlist database's own listener: when a watchlist is inserted or updated it redraws the
 * open tabs showing it, except the tab the change came from.
 */
class ChangeListener2 implements ItemChangeListener<WatchlistItem> {

    private final TransparentPanelFactory except;

    ChangeListener2(TransparentPanelFactory except) {
        this.except = except;
    }

    @Override
    public void onChange(ItemChange<WatchlistItem> update) {
        switch (update.getType()) {
            case INSERT:
            case MASS_INSERT:
            case UPDATE:
                for (WatchlistItem item : update.getValues()) {
                    if (item instanceof Watchlist) {
                        for (TransparentPanelFactory panel : OptionComboTable.getUsages((Watchlist) item)) {
                            if (panel != except && panel != update.getSource()) {
                                panel.refresh();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}

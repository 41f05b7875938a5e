package trader.order;

import advisor.FAController;

import jclient.BlotterComponent;
import jclient.ClientContext;

import jutils.StringUtils;

/**
 * Keeps the views in step with the account last chosen in an order row: it remembers the key
 * synced last, tells the advisor's group and profile listeners when a new one is synced, and has
 * the page show its rows again.
 */
public final class OrderAccountSync {

    /** The account, group or profile key synced last; null after a reset. */
    private static volatile String syncedKey;

    private OrderAccountSync() {
    }

    /** Forgets the key synced last, so the next refresh counts as a new one. */
    public static void reset() {
        syncedKey = null;
    }

    /** The key synced last; null when none was since the last reset. */
    public static String getSyncedKey() {
        return syncedKey;
    }

    /**
     * Syncs the key just applied to an order. A key other than the one synced last is remembered
     * and, in a session with several accounts, the advisor's listeners are told so allocation
     * views follow it. The page, when there is one, shows its rows again.
     */
    public static void refresh(ClientContext context, String accKey, FAController faController, BlotterComponent blotter) {
        if (!StringUtils.areEqual(syncedKey, accKey)) {
            syncedKey = accKey;
            if (faController != null && context != null && context.isMultiAccount()) {
                faController.notifyChanged();
            }
        }
        if (blotter != null) {
            blotter.fireTableDataChanged();
        }
    }
}

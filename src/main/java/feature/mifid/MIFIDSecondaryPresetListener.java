package feature.mifid;

import belvalio.OrderDefault;

import jalrotor.models.Callback;

import jfix.OrderPresetResponse;

/**
 * Callback for loading the secondary MiFID preset. A loaded preset replaces the blank secondary order, then
 * the secondary future completes so ensureOrders callers go on; a missing preset keeps the blank order.
 */
class MIFIDSecondaryPresetListener implements Callback<OrderPresetResponse> {
    final MIFIDManager manager;

    MIFIDSecondaryPresetListener(MIFIDManager mifidManager) {
        this.manager = mifidManager;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void execute(OrderPresetResponse response) {
        if (response != null && response.getOrderDefaults() != null && !response.getOrderDefaults().isEmpty()) {
            OrderDefault loaded = response.getFirstOrderDefault();
            if (loaded != null) {
                MIFIDManager.storeSecondaryOrder(manager, loaded);
            }
        }
        MIFIDManager.getLogger().debug("MIFIDManager: secondary preset loaded");
        MIFIDManager.secondaryDoneOf(manager).complete(null);
    }
}

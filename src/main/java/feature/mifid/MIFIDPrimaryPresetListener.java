package feature.mifid;

import belvalio.OrderDefault;

import jalrotor.models.Callback;

import jfix.OrderPresetResponse;

/**
 * Callback for loading the primary MiFID preset. A loaded preset replaces the blank primary order, then
 * the primary future completes so ensureOrders callers go on; a missing preset keeps the blank order.
 */
class MIFIDPrimaryPresetListener implements Callback<OrderPresetResponse> {
    final MIFIDManager manager;

    MIFIDPrimaryPresetListener(MIFIDManager mifidManager) {
        this.manager = mifidManager;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void execute(OrderPresetResponse response) {
        if (response != null && response.getOrderDefaults() != null && !response.getOrderDefaults().isEmpty()) {
            OrderDefault loaded = response.getFirstOrderDefault();
            if (loaded != null) {
                MIFIDManager.storePrimaryOrder(manager, loaded);
            }
        }
        MIFIDManager.getLogger().debug("MIFIDManager: primary preset loaded");
        MIFIDManager.primaryDoneOf(manager).complete(null);
    }
}

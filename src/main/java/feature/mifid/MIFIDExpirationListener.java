/*
 * Callback passed to savePreset after the primary preset's reminder stamp changes; when the
 * response arrives it only writes a debug line through the manager's logger.
 */
package feature.mifid;

import jalrotor.models.Callback;

import jfix.OrderPresetResponse;

class MIFIDExpirationListener implements Callback<OrderPresetResponse> {
    final MIFIDManager manager;

    MIFIDExpirationListener(MIFIDManager mifidManager) {
        this.manager = mifidManager;
    }

    @Override
    public void execute(OrderPresetResponse object) {
        MIFIDManager.getLogger().debug("Remainder expiration stamp was updated");
    }
}

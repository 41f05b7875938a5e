package feature.combo.position;

import jclient.Contract2;
import jclient.InstanceListener;

/**
 * Registered on a combo position's ec: when the contract's data changes, the position derives
 * its expiry and prices from it again.
 */
class ComboEcListener implements InstanceListener {
    final ComboPosition position;

    ComboEcListener(ComboPosition position) {
        this.position = position;
    }

    @Override
    public void onInstanceChanged(Contract2 contract) {
        ComboPosition.onEcUpdated(position, contract);
    }
}

package feature.advisorsetup.models.vndmdl;

import jalrotor.AccountEvent;
import jalrotor.AccountListener;

/**
 * Hears the account service while a vendor model import waits for its model's subscription, and
 * hands the subscribed account spec to the import.
 */
class PercentLookupImpl extends AccountListener {
    final Flags processor;

    PercentLookupImpl(Flags processor) {
        this.processor = processor;
    }

    @Override
    public void onAccountEvent(AccountEvent e) {
        if (e == null) {
            return;
        }
        Flags.notifySubscribed(processor, e.getAccount());
    }
}

/*
 * Receives the mark-price reply for the contract. Any price passes an AlgoHintState task to
 * invokeLater, and an unavailable status passes a ControlFlags task; each task is built from this
 * callback.
 */
package feature.roe;

import jclient.Contract2;
import jclient.record.TickSnapshot;

import jutils.StringUtils;

class PriceCallback implements jclient.PriceCallback {
    final Contract2 account;
    final PriceDataCallback parent;

    PriceCallback(final PriceDataCallback parent, final Contract2 account) {
        this.parent = parent;
        this.account = account;
    }

    public void onPrice(double level, final TickSnapshot tickSnapshot) {
        StringUtils.invokeLater(new AlgoHintState(this));
    }

    public void onStatus(final boolean available) {
        if (!available) StringUtils.invokeLater(new ControlFlags(this));
    }
}

/*
 * Subscription to one tick source on behalf of a VolatilityResolver; each tick asks the resolver
 * to read the item again and accept it if it is valid.
 */
package app.utils;

import feature.volatilitylab.base.TorleRelSubscriber;

import torlerel.Sentinel;

import jclient.Contract2;
import jclient.RecordEvent;

class VolatilityRequest extends TorleRelSubscriber {
    final Sentinel item;
    final VolatilityResolver owner;

    VolatilityRequest(VolatilityResolver owner, String key, Contract2 parent, Sentinel sentinel, Sentinel item) {
        super(key, parent, sentinel);
        this.owner = owner;
        this.item = item;
    }

    @Override
    protected int getRefreshInterval() {
        return 100;
    }

    @Override
    public void onTick(RecordEvent r) {
        // Ticks that arrive after this request or its resolver is destroyed are dropped.
        if (isDestroyed() || VolatilityResolver.destroyedFlag(owner).get()  ) return;
        VolatilityResolver.acceptIfValid(owner, item);
    }
}

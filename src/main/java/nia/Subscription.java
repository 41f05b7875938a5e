package nia;

import com.ib.jolt.util.Destroyable;

import jclient.record.Subscribable;

/**
 * A feed of one contract's values: it delivers while subscribed, and destroy ends it for good.
 */
public interface Subscription extends Subscribable, Destroyable {
}

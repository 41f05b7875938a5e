package jalrorio.order;

import jutils.Listener;

/**
 * Is told when the volatilities of a combo's legs change; the value is the time stamp of the
 * change.
 */
public interface LegVolatilityListener extends Listener<Long> {

    /** The legs' volatilities changed at the time stamp. */
    void onVolatilityChanged(long timeStamp);

    @Override
    default void onStateChanged(Long timeStamp) {
        onVolatilityChanged(timeStamp);
    }
}

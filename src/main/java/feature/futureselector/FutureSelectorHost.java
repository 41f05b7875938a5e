package feature.futureselector;

import java.awt.Component;

import jsecdef.OrderSubmitter;

/**
 * What a future selector was opened from: where the futures chosen in it go, and the component
 * that opened it.
 */
public interface FutureSelectorHost {

    /** Takes the futures chosen in the selector. */
    OrderSubmitter getOrderSubmitter();

    /** The component the selector was opened from; null when it was opened from none. */
    Component getSourceComponent();
}

package scanner.sidecar.vehicle;

import twslaunch.trader.common.Disposable;

/**
 * Interface for classes that hold a single listener.
 */
public interface ListenerHolder extends Disposable {
    /**
     * Sets the handler.
     * 
     * @param listener the handler to set
     */
    void setHandler(ValueAction listener);

    /**
     * Returns the handler.
     * 
     * @return the handler
     */
    ValueAction getHandler();
}

package jclient;

/** Takes market data ticks while subscribed. */
public interface TickListener {

    /** Starts the market data this listener takes; calling it again does nothing. */
    void subscribe();

    /** Stops the market data; calling it when not subscribed does nothing. */
    void unsubscribe();
}

package trader.common.factory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the factories may open trading: off until a logon enables it. Listeners are told of each
 * change.
 */
public final class Factories {

    private static volatile boolean tradingEnabled;
    private static final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    private Factories() {
    }

    /** Lets the factories open trading. */
    public static void enableTrading() {
        setTradingEnabled(true);
    }

    /** Stops the factories from opening trading. */
    public static void disableTrading() {
        setTradingEnabled(false);
    }

    public static boolean isTradingEnabled() {
        return tradingEnabled;
    }

    /** Tells the listener each time trading is enabled or disabled. */
    public static void addTradingListener(Runnable listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void removeTradingListener(Runnable listener) {
        listeners.remove(listener);
    }

    private static void setTradingEnabled(boolean enabled) {
        if (tradingEnabled == enabled) {
            return;
        }
        tradingEnabled = enabled;
        for (Runnable l : listeners) {
            l.run();
        }
    }
}

package trader.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import belvalio.VolatilitySettings;

import jfix.VolType;

/**
 * The session's registry of listeners to the volatility unit: it follows the volatility settings
 * and tells every registered listener the new unit when the quoting changes.
 */
public class TooltipPaneListener {

    /** Told the new volatility quoting. */
    public interface Listener {
        void onVolatilityUnitChanged(VolType volType);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Consumer<VolType> relay = this::fireChanged;

    public TooltipPaneListener(VolatilitySettings settings) {
        if (settings != null) {
            settings.addChangeListener(relay);
        }
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener, in registration order, that the quoting is now volType. */
    public void fireChanged(VolType volType) {
        for (Listener l : listeners) {
            l.onVolatilityUnitChanged(volType);
        }
    }
}

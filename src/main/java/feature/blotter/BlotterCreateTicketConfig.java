package feature.blotter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import trader.configuration.data.ConfigListener;

/**
 * The settings of the create-ticket view: the side and the quantity a new entry row starts with.
 * Listeners are told each time a setting changes.
 */
public class BlotterCreateTicketConfig {

    /** The settings as one value, as the view applies them. */
    public static final class Values {
        private final String defaultAction;
        private final String defaultQuantity;

        Values(String defaultAction, String defaultQuantity) {
            this.defaultAction = defaultAction;
            this.defaultQuantity = defaultQuantity;
        }

        /** BUY or SELL. */
        public String getDefaultAction() {
            return defaultAction;
        }

        /** The quantity typed in advance; empty to leave the size empty. */
        public String getDefaultQuantity() {
            return defaultQuantity;
        }
    }

    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String defaultAction = "BUY";
    private volatile String defaultQuantity = "";

    public Values getConfiguration() {
        return new Values(defaultAction, defaultQuantity);
    }

    public String getDefaultAction() {
        return defaultAction;
    }

    public void setDefaultAction(String action) {
        String value = action == null || action.isEmpty() ? "BUY" : action.toUpperCase();
        if (!value.equals(defaultAction)) {
            defaultAction = value;
            fireChanged();
        }
    }

    public String getDefaultQuantity() {
        return defaultQuantity;
    }

    public void setDefaultQuantity(String quantity) {
        String value = quantity == null ? "" : quantity.trim();
        if (!value.equals(defaultQuantity)) {
            defaultQuantity = value;
            fireChanged();
        }
    }

    public void addListener(ConfigListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (ConfigListener listener : listeners) {
            listener.refresh();
        }
    }
}

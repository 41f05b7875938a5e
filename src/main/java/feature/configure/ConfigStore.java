package feature.configure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import trader.configuration.ConfigurationListener;

/**
 * Listeners of the settings nodes, kept by node identifier. Saving a node tells the listeners
 * registered for it that its settings changed.
 */
public class ConfigStore {

    private final Map<String, List<ConfigurationListener>> listeners = new HashMap<>();

    private final Settings settings = new Settings();

    /** The settings the store serves, with the route filter its listeners read. */
    public Settings getSettings() {
        return settings;
    }

    /** Asks every registered listener to apply the current settings again. */
    public void refreshAll() {
        List<ConfigurationListener> targets = new ArrayList<>();
        synchronized (this) {
            for (List<ConfigurationListener> list : listeners.values()) {
                targets.addAll(list);
            }
        }
        for (ConfigurationListener listener : targets) {
            listener.refresh();
        }
    }

    /** The store's settings view. */
    public final class Settings {
        private final Filter filter = new Filter();

        /** The route filter; applying it makes the listeners re-read the restricted routes. */
        public Filter getFilter() {
            return filter;
        }
    }

    /** The route filter of the settings: applying it refreshes every registered listener. */
    public final class Filter {
        public void apply() {
            refreshAll();
        }
    }

    public synchronized void register(ConfigProvider node, ConfigurationListener listener) {
        listener.init();
        listeners.computeIfAbsent(node.getIdentifier(), key -> new ArrayList<>()).add(listener);
    }

    public synchronized void unregister(ConfigProvider node, ConfigurationListener listener) {
        List<ConfigurationListener> list = listeners.get(node.getIdentifier());
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                listeners.remove(node.getIdentifier());
            }
        }
    }

    /** Tells the listeners of the node with the identifier that its settings were saved. */
    public void save(String identifier) {
        List<ConfigurationListener> targets;
        synchronized (this) {
            List<ConfigurationListener> list = listeners.get(identifier);
            if (list == null) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (ConfigurationListener listener : targets) {
            listener.onConfigurationChanged();
        }
    }
}

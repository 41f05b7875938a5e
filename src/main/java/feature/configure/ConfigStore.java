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

package feature.xmlalgo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Order;

/** The configs of the algos orders use, by algo name; made on first use from the name. */
public class AlgoConfigs {
    private final Map<String, AlgoConfig> configs = new ConcurrentHashMap<>();

    /** The config of the order's algo; null where the order uses none. */
    public AlgoConfig find(Order order) {
        String name = order == null ? null : order.getAlgoName();
        if (name == null || name.trim().isEmpty())
            return null;
        return configs.computeIfAbsent(name.trim(), AlgoConfig::of);
    }

    /** Keeps the config in place of the one of the same id. */
    public void put(AlgoConfig config) {
        if (config != null)
            configs.put(config.getId(), config);
    }

    public void clear() {
        configs.clear();
    }
}

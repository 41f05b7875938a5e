package feature.xmlalgo;

import jclient.Order;

import norrivio.Attributes;

/**
 * Makes the algo config of an order for a set of attributes: the strategy the attributes name,
 * destined to the exchange the order routes to.
 */
public class AlgoConfigFactory {
    private final AlgoConfigs configs;

    public AlgoConfigFactory(AlgoConfigs configs) {
        this.configs = configs;
    }

    /** The config of the algo the model selects for the order; null where it selects none. */
    public AlgoConfig create(Order order, Attributes model) {
        String name = model != null && model.getStrategyType() != null
            ? model.getStrategyType().toString()
            : order == null ? null : order.getAlgoName();
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        AlgoConfig known = configs.find(order);
        if (known != null && known.getId().equals(name.trim()) && known.getType() != null) {
            return known;
        }
        AlgoConfig config = new AlgoConfig(name.trim(), order == null ? null : order.getRoutingExchange());
        configs.put(config);
        return config;
    }
}

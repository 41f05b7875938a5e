package feature.xmlalgo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * An algorithmic order strategy: its id (the strategy name), the destination type that runs it,
 * the name shown for it, and the parameters it takes. Strategies whose type is an algo
 * destination (its name ends in ALGO_SUFFIX) run on the broker's servers; the others run at the
 * exchange.
 */
public class AlgoConfig {
    /** Ending of the names of the destinations that run strategies on the broker's servers. */
    public static final String ALGO_SUFFIX = "ALGO";

    private final String id;
    private final String type;
    private String name;
    private final List<String> parameters = new ArrayList<>();

    public AlgoConfig(String id, String type) {
        this.id = id;
        this.type = type;
        this.name = id;
    }

    /** The config of a strategy known by name only, its destination not yet known; null for none. */
    public static AlgoConfig of(String strategy) {
        return strategy == null || strategy.trim().isEmpty() ? null : new AlgoConfig(strategy.trim(), null);
    }

    /** Whether the strategy runs on the broker's servers. */
    public static boolean isServerSide(AlgoConfig config) {
        return config != null && config.type != null && config.type.toUpperCase(java.util.Locale.ROOT).endsWith(ALGO_SUFFIX);
    }

    /** Whether the strategy takes any parameters. */
    public static boolean hasParameters(AlgoConfig config) {
        return config != null && !config.parameters.isEmpty();
    }

    public String getId() {
        return id;
    }

    /** The destination type that runs the strategy. */
    public String getType() {
        return type;
    }

    /** The name shown for the strategy; its id unless another was set. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null || name.isEmpty() ? id : name;
    }

    public List<String> getParameters() {
        return Collections.unmodifiableList(parameters);
    }

    public void addParameter(String parameter) {
        if (parameter != null && !parameters.contains(parameter)) {
            parameters.add(parameter);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AlgoConfig)) {
            return false;
        }
        AlgoConfig other = (AlgoConfig) o;
        return Objects.equals(id, other.id) && Objects.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type);
    }

    @Override
    public String toString() {
        return name;
    }
}

package feature.xmlalgo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * An algorithmic order strategy: its id (the strategy name), the destination type that runs it,
 * the name shown for it, and the parameters it takes. Strategies of the server-side type run at
 * the broker; the others run at the destination.
 */
public class AlgoConfig {
    /** The type of the strategies the broker's servers run. */
    public static final String SERVER_SIDE_TYPE = "IBALGO";

    private final String id;
    private final String type;
    private String name;
    private final List<String> parameters = new ArrayList<>();

    public AlgoConfig(String id, String type) {
        this.id = id;
        this.type = type;
        this.name = id;
    }

    /** The strategy's config, run by the broker; null for no strategy. */
    public static AlgoConfig of(String strategy) {
        return strategy == null || strategy.trim().isEmpty() ? null : new AlgoConfig(strategy.trim(), SERVER_SIDE_TYPE);
    }

    /** Whether the strategy runs on the broker's servers. */
    public static boolean isServerSide(AlgoConfig config) {
        return config != null && SERVER_SIDE_TYPE.equalsIgnoreCase(config.type);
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

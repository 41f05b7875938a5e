package feature.benchmarker.index;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A benchmark index resolved into its components: the index's conid and description, each
 * component contract with its weight, keyed by conid, and the sum of the weights. DEFAULT is the
 * empty index used while none is chosen.
 */
public class BenchmarkIndex {

    public static final BenchmarkIndex DEFAULT = new BenchmarkIndex(0, IndexDescription.NONE, Collections.emptyMap(), 0.0);

    private final int indexId;
    private final IndexDescription description;
    private final Map<Integer, WeightedContract> components;
    private final double totalWeight;

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public BenchmarkIndex(int indexId, IndexDescription description, Map components, double totalWeight) {
        this.indexId = indexId;
        this.description = description == null ? IndexDescription.NONE : description;
        this.components = Collections.unmodifiableMap(new LinkedHashMap<Integer, WeightedContract>(components));
        this.totalWeight = totalWeight;
    }

    /** The conid of the index itself. */
    public int getIndexId() {
        return indexId;
    }

    public IndexDescription getDescription() {
        return description;
    }

    /** The components by conid. */
    public Map<Integer, WeightedContract> getComponents() {
        return components;
    }

    public WeightedContract getComponent(int conid) {
        return components.get(Integer.valueOf(conid));
    }

    public boolean contains(int conid) {
        return components.containsKey(Integer.valueOf(conid));
    }

    public double getTotalWeight() {
        return totalWeight;
    }

    /**
     * The component's share of the index, from 0 to 1: its weight over the total weight; 0 for a
     * contract outside the index or an index without weight.
     */
    public double getNormalizedWeight(int conid) {
        WeightedContract component = getComponent(conid);
        if (component == null || totalWeight == 0.0 || component.getWeight() == Double.MAX_VALUE) {
            return 0.0;
        }
        return component.getWeight() / totalWeight;
    }

    public boolean isEmpty() {
        return components.isEmpty();
    }

    @Override
    public String toString() {
        return "BenchmarkIndex[" + indexId + " " + description + ", " + components.size() + " components]";
    }
}

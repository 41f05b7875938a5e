package feature.partitions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jfix.ColumnFilter;

/**
 * The partition table of a portfolio: the whole portfolio as the total and, below it, one child
 * partition per security type of its positions. Partitions are found by their key or by the value
 * of a field they were grouped by.
 */
public class ClickTraderTableModel extends Portfolio {
    /** The field the child partitions are grouped by. */
    public static final String SEC_TYPE = "secType";

    private final Map<String, Portfolio> byKey = new LinkedHashMap<>();

    public ClickTraderTableModel(Model2 model) {
        super(model);
    }

    /** Takes the snapshot and regroups the child partitions by security type. */
    @Override
    public void applySnapshot(Collection<Position> newPositions, Collection<CashBalance> balances) {
        Map<ColumnFilter, List<Position>> groups = new LinkedHashMap<>();
        for (Position position : newPositions) {
            ColumnFilter type = position.getSecType() == null ? null : ColumnFilter.lookup(position.getSecType().getCode());
            if (type != null) {
                groups.computeIfAbsent(type, t -> new ArrayList<>()).add(position);
            }
        }
        synchronized (byKey) {
            Map<String, Portfolio> next = new LinkedHashMap<>();
            for (Map.Entry<ColumnFilter, List<Position>> group : groups.entrySet()) {
                String key = keyOf(group.getKey());
                Portfolio child = byKey.get(key);
                if (child == null) {
                    child = new Portfolio(getModel());
                    child.setProperty(SEC_TYPE, group.getKey());
                    addChild(child);
                }
                child.applySnapshot(group.getValue(), null);
                next.put(key, child);
            }
            for (Map.Entry<String, Portfolio> old : byKey.entrySet()) {
                if (!next.containsKey(old.getKey())) {
                    old.getValue().applySnapshot(new ArrayList<>(), null);
                    next.put(old.getKey(), old.getValue());
                }
            }
            byKey.clear();
            byKey.putAll(next);
        }
        super.applySnapshot(newPositions, balances);
    }

    /** The partition with the key: the total under the model's key, else a security type's child. */
    public Partition findByKey(String key) {
        if (key == null) {
            return null;
        }
        if (getModel() != null && key.equals(getModel().getKey())) {
            return getTotal();
        }
        synchronized (byKey) {
            return byKey.get(key);
        }
    }

    /** The child partition whose value of the field matches the filter; null when there is none. */
    public Partition findMatching(String field, ColumnFilter filter) {
        for (Portfolio child : getChildren()) {
            if (Objects.equals(child.getProperty(field), filter)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void destroy() {
        synchronized (byKey) {
            for (Portfolio child : byKey.values()) {
                child.destroy();
            }
            byKey.clear();
        }
        super.destroy();
    }

    private static String keyOf(ColumnFilter type) {
        return SEC_TYPE + ":" + type.getCode();
    }
}

package feature.partitions;

import java.util.EnumMap;
import java.util.Map;

import talrenex.calc.RiskValue;

/**
 * The risk figures of a portfolio partition as the partition feed sends them: index delta, theta
 * and vega. A figure the feed has not sent yet is {@link RiskValue#NONE}.
 */
public class PartitionRisk {

    private final Map<PortfolioPartitionPnLKind, RiskValue> values = new EnumMap<>(PortfolioPartitionPnLKind.class);

    public synchronized RiskValue getIndexDelta() {
        return get(PortfolioPartitionPnLKind.INDEX_DELTA);
    }

    public synchronized RiskValue getTheta() {
        return get(PortfolioPartitionPnLKind.THETA);
    }

    public synchronized RiskValue getVega() {
        return get(PortfolioPartitionPnLKind.VEGA);
    }

    /** The figure of the kind; NONE when the feed sent none. */
    public synchronized RiskValue get(PortfolioPartitionPnLKind kind) {
        RiskValue value = values.get(kind);
        return value == null ? RiskValue.NONE : value;
    }

    /** Whether the feed sent a valid value for any of the figures. */
    public synchronized boolean hasValues() {
        for (RiskValue value : values.values()) {
            if (value.hasValue()) {
                return true;
            }
        }
        return false;
    }

    /** Keeps the figure the feed sent for the kind; null forgets it. */
    public synchronized void update(PortfolioPartitionPnLKind kind, RiskValue value) {
        if (kind == null) {
            return;
        }
        if (value == null) {
            values.remove(kind);
        } else {
            values.put(kind, value);
        }
    }

    /** Forgets every figure, e.g. when the partition is reloaded. */
    public synchronized void clear() {
        values.clear();
    }
}

/*
 * Keeps a fixed registry of metric types. Each constructor call stores its instance under the
 * upper-cased name. fromName normalizes and upper-cases its input before looking it up, so "eps"
 * yields EPS and an unregistered name yields null.
 */
package feature.calendars.content.data;

import java.util.HashMap;
import java.util.Map;

import jutils.StringUtils;

/**
 * Metric type named by the {@code TYPE} element of a {@link FinancialValue}
 */
public class MetricType {

    /**
     * The map must be declared before the constants below, because their constructors write into
     * it and static initializers run in textual order.
     */
    private static final Map<String, MetricType> TYPES_BY_NAME = new HashMap<>();

    public static final MetricType REVENUE = new MetricType("Revenue");
    public static final MetricType EPS = new MetricType("EPS");
    public static final MetricType FFO = new MetricType("FFO");

    private final String name;

    public String getName() {
        return name;
    }

    private MetricType(final String name) {
        this.name = name;
        TYPES_BY_NAME.put(name.toUpperCase(), this);
    }

    public static MetricType fromName(final String type) {
        return TYPES_BY_NAME.get(StringUtils.normalize(type).toUpperCase());
    }

    @Override
    public String toString() {
        return name;
    }
}

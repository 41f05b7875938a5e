package jfa.allocations.tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The filters the allocation tool applies to the accounts, as the filter rows fill it in: one
 * filter per row, a bound or a range of the row's value.
 */
public class AllocationToolDocument {

    /** One filter: the value compared, how, and its bounds (to is unused except for a range). */
    public static final class Filter {
        private final AllocationToolFilter$FilterType type;
        private final AllocationToolFilter$FilterCondition condition;
        private final double from;
        private final double to;

        Filter(AllocationToolFilter$FilterType type, AllocationToolFilter$FilterCondition condition, double from, double to) {
            this.type = type;
            this.condition = condition;
            this.from = from;
            this.to = to;
        }

        public AllocationToolFilter$FilterType getType() {
            return type;
        }

        public AllocationToolFilter$FilterCondition getCondition() {
            return condition;
        }

        public double getFrom() {
            return from;
        }

        public double getTo() {
            return to;
        }

        /** Whether the value passes the filter. */
        public boolean accepts(double value) {
            switch (condition) {
                case GREATER_THAN:
                    return value > from;
                case LESS_THAN:
                    return value < from;
                case IN_THE_RANGE:
                    return value >= from && value <= to;
                default:
                    return true;
            }
        }

        @Override
        public String toString() {
            return condition == AllocationToolFilter$FilterCondition.IN_THE_RANGE
                    ? type + " " + condition + " " + from + ".." + to
                    : type + " " + condition + " " + from;
        }
    }

    private final List<Filter> filters = new ArrayList<>();

    /** Adds a filter with one bound: greater than or less than the value. */
    public void addFilter(AllocationToolFilter$FilterType type, AllocationToolFilter$FilterCondition condition, double value) {
        filters.add(new Filter(type, condition, value, Double.MAX_VALUE));
    }

    /** Adds a filter that takes values from from to to, both included. */
    public void addRangeFilter(AllocationToolFilter$FilterType type, AllocationToolFilter$FilterCondition condition, double from, double to) {
        filters.add(new Filter(type, condition, from, to));
    }

    /** The filters added, in the order of the rows. */
    public List<Filter> getFilters() {
        return Collections.unmodifiableList(filters);
    }

    public boolean isEmpty() {
        return filters.isEmpty();
    }

    /** Drops every filter. */
    public void clear() {
        filters.clear();
    }
}

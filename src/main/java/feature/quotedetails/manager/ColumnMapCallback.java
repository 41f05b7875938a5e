package feature.quotedetails.manager;

import feature.quotedetails.model.ValueRange;

import java.util.Map;

/**
 * Receives the ranges of column figures over similar contracts, by value key; an empty map when
 * the request failed.
 */
@FunctionalInterface
public interface ColumnMapCallback {

    void onValues(Map<String, ValueRange> values);
}

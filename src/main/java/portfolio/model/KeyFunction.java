package portfolio.model;

/** Picks the key a model position is grouped by. */
interface KeyFunction<K> extends KeyExtractor<K, ModelPosition> {
}

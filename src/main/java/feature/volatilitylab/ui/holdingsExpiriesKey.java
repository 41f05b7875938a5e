package feature.volatilitylab.ui;

/**
 * The source of the items of a strip panel, typed by the items and by the model holding them. A
 * view that is its own model is its own source.
 */
public interface holdingsExpiriesKey<T, M extends QuoteService<T>> {
}

package feature.inline;

/**
 * An inline editor component of an order row, as the inline component provider hands it out; the
 * algo editor among them also shows the order's algo parameters.
 */
public interface AlgoIndicator {
}

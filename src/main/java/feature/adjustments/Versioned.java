package feature.adjustments;

/**
 * A reply read from the historical data server whose format follows the server's protocol
 * version; such replies are read by the versioned readers of this package's queries.
 */
public interface Versioned {
}

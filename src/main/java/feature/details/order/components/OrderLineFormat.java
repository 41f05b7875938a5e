package feature.details.order.components;

/**
 * The length of the one-line description of an order: short, or long with every detail.
 */
public enum OrderLineFormat {
    SHORT,
    LONG
}

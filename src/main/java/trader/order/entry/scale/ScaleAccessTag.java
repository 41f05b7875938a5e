package trader.order.entry.scale;

/**
 * Tag type of the package-internal constructors of the scale panel's helpers; it has no instances,
 * callers pass null.
 */
final class ScaleAccessTag {
    private ScaleAccessTag() {
    }
}

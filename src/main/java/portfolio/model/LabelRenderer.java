package portfolio.model;

/**
 * Tag type of ReallocateCalculator's package-internal constructor; it has no instances, callers
 * pass null.
 */
final class LabelRenderer {
    private LabelRenderer() {
    }
}

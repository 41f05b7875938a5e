package feature.performance.detailswindow;

/**
 * Picks the breakdown row a position or row belongs to.
 */
interface RowMatcher {
    boolean matches(BreakdownRow row);
}

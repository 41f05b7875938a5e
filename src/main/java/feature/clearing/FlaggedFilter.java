/*
 * Keeps only items whose flags mark them as flagged and returns null for the rest; it never
 * reports itself disabled.
 */
package feature.clearing;

final class FlaggedFilter implements FilterStrategy {
    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public ClearingItem filter(final ClearingItem item) {
        return item.getFlags().isFlagged() ? item : null;
    }
}

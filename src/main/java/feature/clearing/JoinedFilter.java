/*
 * Keeps only items whose flags mark them as joined and returns null for the rest; it never reports
 * itself disabled.
 */
package feature.clearing;

final class JoinedFilter implements FilterStrategy {
    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public ClearingItem filter(final ClearingItem item) {
        return item.getFlags().isJoined() ? item : null;
    }
}

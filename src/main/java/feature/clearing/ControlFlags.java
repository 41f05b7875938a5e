package feature.clearing;

/** Keeps only the empty "no clearing" items (filter E); every other item maps to null. */
final class ControlFlags implements FilterStrategy {
    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public ClearingItem filter(final ClearingItem item) {
        return item.isOptional() ? item : null;
    }
}

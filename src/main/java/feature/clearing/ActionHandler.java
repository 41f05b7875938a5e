package feature.clearing;

/** Keeps only the items entered by hand (filter H); every other item maps to null. */
final class ActionHandler implements FilterStrategy {
    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public ClearingItem filter(final ClearingItem item) {
        return item.isManual() ? item : null;
    }
}

package feature.clearing;

/** Keeps only the dedicated items, the account's own clearing (filter D); every other item maps to null. */
final class AlgoHintState implements FilterStrategy {
    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public ClearingItem filter(final ClearingItem item) {
        return item.isPreferred() ? item : null;
    }
}

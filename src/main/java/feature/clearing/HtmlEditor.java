package feature.clearing;

/** Keeps only the items of clearing kind rather than accounts (filter K); every other item maps to null. */
final class HtmlEditor implements FilterStrategy {
    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public ClearingItem filter(final ClearingItem item) {
        return item.getKind() == ClearingItem.CLEARING_KIND ? item : null;
    }
}

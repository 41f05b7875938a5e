package feature.clearing;

/** Keeps only the items that belong to a group (filter G); every other item maps to null. */
final class GatewayFrame implements FilterStrategy {
    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public ClearingItem filter(final ClearingItem item) {
        return jutils.StringUtils.isNotEmpty(item.getGroupName()) ? item : null;
    }
}

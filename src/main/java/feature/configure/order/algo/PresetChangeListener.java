package feature.configure.order.algo;

import jclient.Order;

/**
 * Listener that updates the owning favorite row.
 */
class PresetChangeListener implements AggregationException
{

    final FavoriteRow owner;

    PresetChangeListener(FavoriteRow owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onApply(Order table) {
        // The pending flag is true only while select runs. It is cleared before the settings are
        // applied and the view refreshed.
        FavoriteRow.pendingOf(owner).set(true);
        FavoriteRow.favoritesOf(owner).select(table.getStrategy(), null, table
            .getDescription(), table.getSettings());
        FavoriteRow.pendingOf(owner).set(false);
        FavoriteRow.applySettingsTo(owner, table.getSettings());
        Converter.refresh(owner.owner);
    }

    @Override
    public void onRefresh(Order table) {
        FavoriteRow.pendingOf(owner).set(true);
        // While loading, the stored attributes are kept. Otherwise they are replaced by the
        // order's settings, renamed "AlgoNull", and the selection is cleared before reselecting
        // with them.
        if (!FavoriteRow.loadingOf(owner).get()) {
            FavoriteRow.attributesOf(owner).copyFrom(table.getSettings());
            FavoriteRow.attributesOf(owner).setName("AlgoNull");
            FavoriteRow.favoritesOf(owner).clearSelection();
        }
        FavoriteRow.favoritesOf(owner).select(table.getStrategy(), null, table
            .getDescription(), FavoriteRow.attributesOf(owner));
        FavoriteRow.pendingOf(owner).set(false);
        Converter.refresh(owner.owner);
    }

    @Override
    public void onUpdate(Order table) {
        FavoriteRow.applySettingsTo(owner, table.getSettings());
        Converter.refresh(owner.owner);
    }

}

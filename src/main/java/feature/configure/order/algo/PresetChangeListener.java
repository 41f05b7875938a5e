/*
 * Keeps a favorite row in step with an attribute table. On replace, the table's attributes are
 * selected in the row's favorites and stored. On duplicate, unless loading, they are copied into
 * the row's own attributes, renamed "AlgoNull" and the selection is cleared. Accept only stores
 * them, and every handler refreshes the owning panel.
 */
package feature.configure.order.algo;

import feature.xmlalgo.plugin.AttributeHolder;

/**
 * Listener that updates the owning favorite row.
 */
class PresetChangeListener implements FavoriteAlgoListener
{

    final FavoriteRow owner;

    PresetChangeListener(FavoriteRow owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReplace(AttributeHolder table) {
        FavoriteRow.pendingOf(owner).set(true);
        FavoriteRow.favoritesOf(owner).select(table.getAttributes().getAlgoName(), null, table
            .getAttributes().getName(), table.getAttributes());
        FavoriteRow.pendingOf(owner).set(false);
        FavoriteRow.setAttributesOf(owner, table.getAttributes());
        FavoritesPanelRefresher.refresh(owner.owner);
    }

    @Override
    public void onDuplicate(AttributeHolder table) {
        FavoriteRow.pendingOf(owner).set(true);
        // While the row is loading, its current attributes and selection are kept, and the select
        // call below still uses them.
        if (!FavoriteRow.loadingOf(owner).get()) {
            FavoriteRow.attributesOf(owner).copyFrom(table.getAttributes());
            FavoriteRow.attributesOf(owner).setName("AlgoNull");
            FavoriteRow.favoritesOf(owner).clearSelection();
        }
        FavoriteRow.favoritesOf(owner).select(table.getAttributes().getAlgoName(), null, table
            .getAttributes().getName(), FavoriteRow.attributesOf(owner));
        FavoriteRow.pendingOf(owner).set(false);
        FavoritesPanelRefresher.refresh(owner.owner);
    }

    @Override
    public void onAccept(AttributeHolder table) {
        // Unlike the other handlers, accepting leaves the pending flag and the selection
        // untouched.
        FavoriteRow.setAttributesOf(owner, table.getAttributes());
        FavoritesPanelRefresher.refresh(owner.owner);
    }

}

/*
 * Marks which market data states apply to the quote tile's contract, and hides each label unless
 * its state holds. The constructor, apply and updateFromModel all end in refresh. Refresh sets
 * every label's visibility and text, then lays the row out again. apply stores the expanded flag
 * before it refreshes, because show reads that flag.
 */
package feature.quotedetails.graphical.ui.tile;

import java.awt.FlowLayout;
import java.util.Collections;

import javax.swing.JLabel;

import feature.quotedetails.graphical.ui.TileFilters;
import feature.quotedetails.graphical.ui.tile.field.FieldTileBase;
import feature.quotedetails.model.EcsTileData;

import jclient.Contract2;
import jclient.record.SnapshotDataPermissions;

import trader.common.tag.Tags;

/**
 * The quote tile's market data state row: markers for delayed, frozen and snapshot data of the
 * tile's contract. Expanded it names each state; collapsed it shows one letter per state.
 */
class ControlFlags extends FieldTileBase
{
    private final BaseQuoteTile tile;
    private final JLabel delayed = new JLabel();
    private final JLabel frozen = new JLabel();
    private final JLabel snapshot = new JLabel();
    private boolean expanded;

    ControlFlags(BaseQuoteTile tile)
    {
        super(TileFilters.DEFAULT_STATE, Collections.emptyList());
        this.tile = tile;
        setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        delayed.setToolTipText(Tags.DELAYED_TOOLTIP.getText());
        frozen.setToolTipText(Tags.FROZEN_TOOLTIP.getText());
        snapshot.setToolTipText(Tags.SNAPSHOT.getText());
        add(delayed);
        add(frozen);
        add(snapshot);
        // With no contract nothing is valid, so all three labels start hidden.
        refresh(null);
    }

    /** Expands or collapses the markers and shows the tile contract's current state. */
    void apply(boolean expanded)
    {
        this.expanded = expanded;
        refresh(tile.getContract());
    }

    boolean isExpanded()
    {
        return expanded;
    }

    @Override
    protected void updateFromModel(EcsTileData data)
    {
        super.updateFromModel(data);
        Contract2 contract = data == null ? null : data.getDefaultContract();
        // When there is no data, or the data has no default contract, the tile's own contract is
        // used instead.
        refresh(contract != null ? contract : tile.getContract());
    }

    private void refresh(Contract2 contract)
    {
        // The && means the contract is queried only after isValid accepts it. An invalid contract
        // also hides the snapshot marker.
        boolean valid = Contract2.isValid(contract);
        show(delayed, valid && contract.isDelayed(), Tags.DELAYED_TOOLTIP.getText());
        show(frozen, valid && contract.isFrozen(), Tags.FROZEN_TOOLTIP.getText());
        show(snapshot, valid && SnapshotDataPermissions.isSnapshot(BaseQuoteTile.getPermissions(tile)), Tags.SNAPSHOT.getText());
        revalidate();
        repaint();
    }

    private void show(JLabel label, boolean on, String name)
    {
        label.setVisible(on);
        // Collapsed, a name such as "Delayed" shrinks to "D". An empty name is kept whole, because
        // substring(0, 1) would throw on it.
        label.setText(expanded || name.isEmpty() ? name : name.substring(0, 1));
    }
}

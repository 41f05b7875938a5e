/*
 * Single-field tile that rebuilds the owning exchange tile's status panel from the current
 * contract on every model update, and sizes its field's value with the micro font on layout.
 */
package feature.quotedetails.graphical.ui.tile;

import feature.quotedetails.graphical.QuoteDetailsLayout;
import feature.quotedetails.graphical.ui.TileFilters;
import feature.quotedetails.graphical.ui.tile.field.FieldTileBase;
import feature.quotedetails.graphical.ui.tile.field.TileField;
import feature.quotedetails.graphical.ui.tile.field.TileFieldData;
import feature.quotedetails.graphical.ui.tile.field.TileHandler;
import feature.quotedetails.model.EcsTileData;

import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;

import jcolumn.ContractStatusColumn;

import trader.common.ComponentUtils;

public class ContractStatusTile extends FieldTileBase implements TileHandler
{
    final ExchangeTile owner;

    public ContractStatusTile(ExchangeTile owner, TileField field)
    {
        super(TileFilters.DEFAULT_STATE, Arrays.asList(field));
        this.owner = owner;
    }

    @Override
    protected void updateFromModel(EcsTileData data)
    {
        super.updateFromModel(data);
        // The panel is emptied before new labels are added, so labels from earlier updates never
        // pile up; an empty label list leaves the panel empty and hidden.
        ExchangeTile.getPanel(owner).removeAll();
        List<JLabel> labels = ContractStatusColumn.createLabels(data.getDefaultContract());
        ExchangeTile.getPanel(owner).setVisible(!labels.isEmpty());
        labels.forEach(ExchangeTile.getPanel(owner)::add);
    }

    @Override
    public void layoutTile(QuoteDetailsLayout layout)
    {
        // The single field given to the constructor must be a TileFieldData, or this cast throws
        // ClassCastException.
        TileFieldData data0 = (TileFieldData) getFields().get(0);
        ComponentUtils.bind(layout.getMicroFont(), data0.getValue());
    }
}

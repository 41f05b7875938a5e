/*
 * Single-field tile owned by an open interest tile, with an optional leg type tag handed to the
 * base, that sizes its field's secondary text small and its value large on layout.
 */
package feature.quotedetails.graphical.ui.tile;

import feature.quotedetails.graphical.QuoteDetailsLayout;
import feature.quotedetails.graphical.ui.TileFilters;
import feature.quotedetails.graphical.ui.tile.field.FieldTileBase;
import feature.quotedetails.graphical.ui.tile.field.TileField;
import feature.quotedetails.graphical.ui.tile.field.TileFieldData;
import feature.quotedetails.graphical.ui.tile.field.TileHandler;

import java.util.Arrays;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;

public class QuoteDataTile extends FieldTileBase implements TileHandler
{
    final OpenInterestTile owner;

    public QuoteDataTile(OpenInterestTile owner, TileField field, Tag legVirtualType)
    {
        super(TileFilters.DEFAULT_STATE, Arrays.asList(field), legVirtualType);
        this.owner = owner;
    }

    /**
     * Without a leg type, the base receives null for it.
     */
    public QuoteDataTile(OpenInterestTile owner, TileField field)
    {
        this(owner, field, null);
    }

    @Override
    public void layoutTile(QuoteDetailsLayout layout)
    {
        // The single field given to the constructor must be a TileFieldData, or this cast throws
        // ClassCastException.
        TileFieldData data0 = (TileFieldData) getFields().get(0);
        ComponentUtils.bind(layout.getSmallFont(), data0.getSecondary());
        ComponentUtils.bind(layout.getLargeFont(), data0.getValue());
    }
}

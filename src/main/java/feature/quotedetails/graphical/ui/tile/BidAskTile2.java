/*
 * Wraps one field in a field tile under the default state filter and, on layout, sizes the field's
 * secondary text with the small font and its value with the large font.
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

public class BidAskTile2 extends FieldTileBase implements TileHandler
{
    final DescriptionTile owner;

    public BidAskTile2(DescriptionTile owner, TileField field)
    {
        // The list holds only the given field, so layoutTile reads index 0; that field must be a
        // TileFieldData, or the cast there throws ClassCastException.
        super(TileFilters.DEFAULT_STATE, Arrays.asList(field));
        this.owner = owner;
    }

    @Override
    public void layoutTile(QuoteDetailsLayout layout)
    {
        TileFieldData data = (TileFieldData) getFields().get(0);
        ComponentUtils.bind(layout.getSmallFont(), data.getSecondary());
        ComponentUtils.bind(layout.getLargeFont(), data.getValue());
    }
}

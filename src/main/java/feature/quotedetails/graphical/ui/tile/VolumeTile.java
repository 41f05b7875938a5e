/*
 * Builds a quote tile from one field block with a volume row and a VWAP row. The constructor lays
 * it out after the superclass has been set up.
 */
package feature.quotedetails.graphical.ui.tile;

import feature.quotedetails.graphical.ui.QuoteDetailsView;
import feature.quotedetails.graphical.ui.TileFilters;
import feature.quotedetails.graphical.ui.tile.field.FieldTileBase;
import feature.quotedetails.graphical.ui.tile.field.TileField;
import feature.quotedetails.model.QuoteDetailsTileType;
import java.awt.GridLayout;
import java.util.Arrays;
import trader.common.tag.Tags;

/**
 * Quote tile with the day's volume and volume weighted average price.
 */
public class VolumeTile extends AppContext {

    public VolumeTile(QuoteDetailsView owner) {
        super(QuoteDetailsTileType.QUOTE, owner);
        buildLayout();
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        // Zero rows lets the one-column grid grow by a row per added component; only the single
        // block is added.
        getContentPanel().setLayout(new GridLayout(0, 1));
        getContentPanel().add(wrapField(new FieldTileBase(TileFilters.DEFAULT_STATE, Arrays.asList(
                new TileField("volume", Tags.VOLUME.getText()),
                new TileField("vwap", Tags.VWAP.getText())))));
        runLayoutActions();
    }
}

/*
 * Builds a quote tile from a single field block of four captioned values, each keyed by its field
 * id. The constructor runs buildLayout once the superclass has set up the tile.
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
 * Quote tile with the day's price range: open, high, low and previous close.
 */
public class PriceTile extends AppContext {

    public PriceTile(QuoteDetailsView owner) {
        super(QuoteDetailsTileType.QUOTE, owner);
        buildLayout();
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        // With zero rows and one column the grid stacks the added components, so the single
        // wrapped block takes the whole panel.
        getContentPanel().setLayout(new GridLayout(0, 1));
        getContentPanel().add(wrapField(new FieldTileBase(TileFilters.DEFAULT_STATE, Arrays.asList(
                new TileField("open", Tags.OPEN.getText()),
                new TileField("high", Tags.HIGH.getText()),
                new TileField("low", Tags.LOW.getText()),
                new TileField("close", Tags.CLOSE.getText())))));
        runLayoutActions();
    }
}

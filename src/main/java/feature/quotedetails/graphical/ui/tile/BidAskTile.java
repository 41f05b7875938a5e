/*
 * Builds a QUOTE tile whose body is a one-column grid holding one wrapped field row with bid, ask,
 * bid size and ask size. The constructor builds the layout once, and buildLayout can rebuild it
 * later.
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
 * Quote tile with the best bid and ask and their sizes.
 */
public class BidAskTile extends AppContext {

    public BidAskTile(QuoteDetailsView owner) {
        super(QuoteDetailsTileType.QUOTE, owner);
        buildLayout();
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        getContentPanel().setLayout(new GridLayout(0, 1));
        // As the tile's first wrapped field, this row is the one that shows loading. Its filter
        // shows values for any valid contract.
        getContentPanel().add(wrapField(new FieldTileBase(TileFilters.DEFAULT_STATE, Arrays.asList(
                new TileField("bid", Tags.BID.getText()),
                new TileField("ask", Tags.ASK.getText()),
                new TileField("bid_size", Tags.BID_SIZE.getText()),
                new TileField("ask_size", Tags.ASK_SIZE.getText())))));
        runLayoutActions();
    }
}

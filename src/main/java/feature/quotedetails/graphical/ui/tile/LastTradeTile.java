/*
 * Builds a quote tile whose content panel holds one field block: the last trade price and its
 * time. The constructor lays the tile out right after the superclass is set up.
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
 * Quote tile with the last trade and when it happened.
 */
public class LastTradeTile extends AppContext {

    public LastTradeTile(QuoteDetailsView owner) {
        super(QuoteDetailsTileType.QUOTE, owner);
        buildLayout();
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        // A zero row count makes the grid add one full-width row per component, here a single row.
        getContentPanel().setLayout(new GridLayout(0, 1));
        getContentPanel().add(wrapField(new FieldTileBase(TileFilters.DEFAULT_STATE, Arrays.asList(
                new TileField("last_trade", Tags.LAST_TRADE.getText()),
                new TileField("last_trade_time", Tags.LAST_TRADE_TIME.getText())))));
        runLayoutActions();
    }
}

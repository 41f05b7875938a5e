/*
 * Builds a summary quote tile from one field block of four captioned values. The constructor lays
 * it out once the superclass is set up.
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
 * Quote tile summing up the contract: last price, change, mark price and the 52 week low.
 */
public class SummaryTile extends AppContext {

    public SummaryTile(QuoteDetailsView owner) {
        // QUOTE-typed tiles such as PriceTile pass QUOTE; this one passes COLUMNS_WITH_TOOLTIPS as
        // its tile type.
        super(QuoteDetailsTileType.COLUMNS_WITH_TOOLTIPS, owner);
        buildLayout();
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        getContentPanel().setLayout(new GridLayout(0, 1));
        // The four fields appear in list order, last price first and the 52 week low last.
        getContentPanel().add(wrapField(new FieldTileBase(TileFilters.DEFAULT_STATE, Arrays.asList(
                new TileField("last", Tags.LAST.getText()),
                new TileField("change", Tags.CHANGE.getText()),
                new TileField("mark_price", Tags.MARK_PRICE.getText()),
                new TileField("week_52_low", Tags.WEEK_52_LOW.getText())))));
        runLayoutActions();
    }
}

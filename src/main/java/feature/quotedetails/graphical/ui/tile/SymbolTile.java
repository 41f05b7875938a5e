/*
 * Builds a quote tile that identifies the contract through one field block of four captioned
 * values. The constructor lays it out after the superclass has been set up.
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
 * Quote tile naming the contract: symbol, company name, security type and currency.
 */
public class SymbolTile extends AppContext {

    public SymbolTile(QuoteDetailsView owner) {
        super(QuoteDetailsTileType.QUOTE, owner);
        buildLayout();
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        // A grid of zero rows and one column gives each added component a full-width row, so the
        // one block fills the panel.
        getContentPanel().setLayout(new GridLayout(0, 1));
        getContentPanel().add(wrapField(new FieldTileBase(TileFilters.DEFAULT_STATE, Arrays.asList(
                new TileField("symbol", Tags.SYMBOL.getText()),
                new TileField("company_name", Tags.COMPANY_NAME.getText()),
                new TileField("sec_type", Tags.SEC_TYPE.getText()),
                new TileField("currency", Tags.CURRENCY.getText())))));
        runLayoutActions();
    }
}

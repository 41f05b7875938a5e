package feature.quotedetails.graphical.ui.tile;

import java.awt.GridLayout;

import feature.quotedetails.graphical.ui.QuoteDetailsView;
import feature.quotedetails.graphical.ui.tile.field.TileFieldData;
import feature.quotedetails.model.QuoteDetailsTileType;

import trader.common.tag.Tags;

/**
 * Quote tile describing the contract: its description with the underlying below it, and the
 * expiry with the multiplier below it.
 */
public class DescriptionTile extends AppContext {

    public DescriptionTile(QuoteDetailsView owner) {
        super(QuoteDetailsTileType.QUOTE, owner);
        buildLayout();
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        getContentPanel().setLayout(new GridLayout(0, 1));
        getContentPanel().add(wrapField(new BidAskTile2(this, new TileFieldData("description", Tags.DESCRIPTION.getText()))));
        getContentPanel().add(wrapField(new BidAskTile2(this, new TileFieldData("expiry", Tags.EXPIRY.getText()))));
        runLayoutActions();
    }
}

package feature.quotedetails.graphical.ui.tile;

import java.awt.GridLayout;
import java.util.function.Predicate;

import feature.quotedetails.graphical.ui.QuoteDetailsView;
import feature.quotedetails.graphical.ui.TileFilters;
import feature.quotedetails.graphical.ui.tile.field.TileFieldData;
import feature.quotedetails.model.QuoteDetailsTileType;

import jclient.Contract2;

import trader.common.tag.Tags;

/**
 * Quote tile with the open interest of a derivative, the change below it, and the open interest
 * of the underlying's leg.
 */
public class OpenInterestTile extends AppContext {

    public OpenInterestTile(QuoteDetailsView owner) {
        super(QuoteDetailsTileType.QUOTE, owner);
        buildLayout();
    }

    /** Only derivatives have open interest. */
    @Override
    public Predicate<Contract2> getTileFilter() {
        return TileFilters.EXTENDED_FILTER.and(contract -> contract.getUnderlying() != Contract2.EMPTY);
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        getContentPanel().setLayout(new GridLayout(0, 1));
        getContentPanel().add(wrapField(new QuoteDataTile(this, new TileFieldData("open_interest", Tags.OPEN_INTEREST_LABEL.getText()))));
        getContentPanel().add(wrapField(new QuoteDataTile(this, new TileFieldData("underlying_open_interest", Tags.OPEN_INTEREST_LABEL.getText()), Tags.UNDERLYING)));
        runLayoutActions();
    }
}

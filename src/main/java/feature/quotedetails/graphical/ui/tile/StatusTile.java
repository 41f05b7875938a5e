/*
 * Builds a quote tile from one field block holding the status and trading hours fields. The
 * constructor lays it out right after the superclass is set up.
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
 * Quote tile with the contract's trading status and trading hours.
 */
public class StatusTile extends AppContext {

    public StatusTile(QuoteDetailsView owner) {
        super(QuoteDetailsTileType.QUOTE, owner);
        buildLayout();
    }

    @Override
    public void buildLayout() {
        super.buildLayout();
        getContentPanel().setLayout(new GridLayout(0, 1));
        // The field's id is "status", but its caption comes from the contract status tag.
        getContentPanel().add(wrapField(new FieldTileBase(TileFilters.DEFAULT_STATE, Arrays.asList(
                new TileField("status", Tags.CONTRACT_STATUS.getText()),
                new TileField("trading_hours", Tags.TRADING_HOURS.getText())))));
        runLayoutActions();
    }
}

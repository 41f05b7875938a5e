/*
 * Shows one captioned value, the scan result under the key "last_trade", in a two-column row that
 * FieldTileBase fills or clears on each update.
 */
package feature.quotedetails.graphical.ui.tile.field;

import java.util.Collections;

import feature.quotedetails.graphical.QuoteDetailsLayout;
import feature.quotedetails.graphical.ui.TileFilters;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

/**
 * The quote tile's last trade row.
 */
public class TradeField extends FieldTileBase implements TileHandler {

    public TradeField() {
        // When the results hold no "last_trade" entry, the value shows the no-value text rather
        // than keeping an earlier trade.
        super(TileFilters.DEFAULT_STATE, Collections.singletonList(new TileField("last_trade", Tags.LAST_TRADE.getText())));
    }

    @Override
    public void layoutTile(QuoteDetailsLayout layout) {
        TileField field = getFields().get(0);
        ComponentUtils.bind(layout.getSmallFont(), field.getCaption());
        ComponentUtils.bind(layout.getBaseFont(), field.getValue());
    }
}

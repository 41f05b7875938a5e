package feature.quotedetails.graphical.ui.tile;

import java.util.Collections;

import feature.quotedetails.graphical.QuoteDetailsLayout;
import feature.quotedetails.graphical.ui.tile.field.FieldTileBase;
import feature.quotedetails.graphical.ui.tile.field.TileField;
import feature.quotedetails.graphical.ui.tile.field.TileHandler;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

/**
 * The quote tile's algo hint row: the hint the data gives on trading the contract with an algo,
 * shown for the contracts the tile shows.
 */
class AlgoHintState extends FieldTileBase implements TileHandler
{
    AlgoHintState(BaseQuoteTile tile)
    {
        super(contract -> tile.getTileFilter().test(contract),
                Collections.singletonList(new TileField("algo_hint", Tags.ALGO_HINT.getText())));
    }

    @Override
    public void layoutTile(QuoteDetailsLayout layout)
    {
        TileField field = getFields().get(0);
        ComponentUtils.bind(layout.getSmallFont(), field.getCaption());
        ComponentUtils.bind(layout.getBaseFont(), field.getValue());
    }
}

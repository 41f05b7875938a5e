/*
 * Shows one captioned value, the scan result under the key "volume", filled on each update while
 * the contract passes the default state filter.
 */
package feature.quotedetails.graphical.ui.tile.field;

import java.util.Collections;

import feature.quotedetails.graphical.QuoteDetailsLayout;
import feature.quotedetails.graphical.ui.TileFilters;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

/**
 * The quote tile's volume row.
 */
public class VolumeField extends FieldTileBase implements TileHandler {

    public VolumeField() {
        super(TileFilters.DEFAULT_STATE, Collections.singletonList(new TileField("volume", Tags.VOLUME.getText())));
    }

    @Override
    public void layoutTile(QuoteDetailsLayout layout) {
        // The only field; the constructor builds a one-element list, so get(0) always finds it.
        TileField field = getFields().get(0);
        ComponentUtils.bind(layout.getSmallFont(), field.getCaption());
        ComponentUtils.bind(layout.getBaseFont(), field.getValue());
    }
}

package feature.quotedetails.graphical.ui.tile.field;

import feature.quotedetails.graphical.QuoteDetailsLayout;

/**
 * A tile part that sets its fonts and sizes from the quote details layout.
 */
public interface TileHandler {

    void layoutTile(QuoteDetailsLayout layout);
}

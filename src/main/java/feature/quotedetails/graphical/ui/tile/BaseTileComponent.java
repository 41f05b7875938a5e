package feature.quotedetails.graphical.ui.tile;

/**
 * A tile that shows its content either in the regular layout or in the order entry header layout.
 */
public interface BaseTileComponent {

    /**
     * Card names of the two tile layouts.
     */
    enum TileMode {
        REGULAR_MODE,
        ORDER_ENTRY_MODE
    }

    void setMode(TileMode mode);

    TileMode getMode();
}

package feature.quotedetails.graphical.ui.tile;

import javax.swing.DefaultComboBoxModel;

/**
 * Items of a selector of a tile.
 */
class QuoteService<T> extends DefaultComboBoxModel<T> {

  private final AppContext tile;

  QuoteService(AppContext tile, T[] items) {
    super(items);
    this.tile = tile;
  }

  /** The tile the items belong to. */
  AppContext getTile() {
    return tile;
  }
}

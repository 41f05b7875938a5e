package feature.quotedetails.graphical.ui.tile;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import veldaren.BladeComboUI;
import veldaren.KeyHandler;

/**
 * A selector of a tile: shows the items, selects the value the tile holds and hands the user's
 * choice to the tile.
 */
class TileSelector<T> extends KeyHandler<T> {

  private final Supplier<T> current;

  private final Consumer<T> onSelected;

  private boolean updating;

  /**
   * @param labels text of each item, or null to show the items' own text
   */
  TileSelector(AppContext tile, T[] items, Supplier<T> current, Consumer<T> onSelected, Function<T, String> labels) {
    super(items);
    this.current = current;
    this.onSelected = onSelected;
    setFocusable(false);
    if (labels != null) {
      setRenderer(new DefaultListCellRenderer() {
        @Override
        @SuppressWarnings("unchecked")
        public java.awt.Component getListCellRendererComponent(JList<?> list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
          Object text = value == null ? "" : labels.apply((T) value);
          return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
        }
      });
    }
    // The tile may not hold a value yet, so nothing is selected until the list is first opened
    // or the tile sets the items.
    setSelectedIndex(-1);
    addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
      @Override
      public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent e) {
        selectCurrent();
      }

      @Override
      public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent e) {
      }

      @Override
      public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) {
      }
    });
    addActionListener(e -> {
      if (!updating && getSelectedValue() != null) {
        onSelected.accept(getSelectedValue());
      }
    });
  }

  /**
   * Tile selectors are drawn flat with an accent-coloured arrow that the tile sets; a new look
   * keeps the accent.
   */
  @Override
  public void updateUI() {
    BladeComboUI ui = new BladeComboUI();
    if (getUI() instanceof BladeComboUI) {
      ui.getPainter().setAccentColor(((BladeComboUI) getUI()).getPainter().getAccentColor());
    }
    setUI(ui);
  }

  /** Selects the value the tile holds, without handing it back to the tile. */
  void selectCurrent() {
    updating = true;
    try {
      setSelectedItem(current.get());
    } finally {
      updating = false;
    }
  }

  /** Replaces the items and selects as given, without handing the selection to the tile. */
  @Override
  public void setItems(T[] items, int index, T selected) {
    updating = true;
    try {
      super.setItems(items, index, selected);
    } finally {
      updating = false;
    }
  }

  /**
   * Replaces the items with the source's and selects the first that the predicate keeps; the
   * tile is told when that differs from the value it holds.
   */
  void setItemSource(QuoteService<T> source, Predicate<T> keep) {
    T selected = null;
    for (int i = 0; i < source.getSize(); i++) {
      if (keep.test(source.getElementAt(i))) {
        selected = source.getElementAt(i);
        break;
      }
    }
    if (selected == null && source.getSize() > 0) {
      selected = source.getElementAt(0);
    }
    updating = true;
    try {
      setModel(source);
      setSelectedItem(selected);
    } finally {
      updating = false;
    }
    if (selected != null && selected != current.get()) {
      onSelected.accept(selected);
    }
  }
}

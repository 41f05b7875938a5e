package feature.rss.topnews;

import javax.swing.JComponent;
import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Look of the region combo of the top news window. A region picked from the region menu is only
 * applied to the combo once the menu has closed, so browsing the menu doesn't reload the news.
 */
class RegionComboUI extends BasicComboBoxUI {
  private final MenuSelectionManager selectionManager = MenuSelectionManager.defaultManager();
  private final ChangeListener menuListener = new RegionComboListener(this);
  private boolean selecting;
  private Object pendingRegion;

  @Override
  public void installUI(JComponent c) {
    super.installUI(c);
    selectionManager.addChangeListener(menuListener);
  }

  @Override
  public void uninstallUI(JComponent c) {
    selectionManager.removeChangeListener(menuListener);
    super.uninstallUI(c);
  }

  /** Notes the region picked in the menu; it is applied once the menu closes. */
  void select(Object region) {
    this.pendingRegion = region;
    this.selecting = true;
  }

  static boolean isSelecting(RegionComboUI ui) {
    return ui.selecting;
  }

  static void setSelecting(RegionComboUI ui, boolean selecting) {
    ui.selecting = selecting;
  }

  static MenuSelectionManager getSelectionManager(RegionComboUI ui) {
    return ui.selectionManager;
  }

  /** Applies the picked region to the combo. */
  static void commitSelection(RegionComboUI ui) {
    if (ui.pendingRegion != null && ui.comboBox != null) {
      ui.comboBox.setSelectedItem(ui.pendingRegion);
    }
    ui.pendingRegion = null;
  }
}

/*
 * Change listener that acts only while the region combo is in its selecting state, committing the
 * choice and leaving that state once the selection path becomes empty.
 */
package feature.rss.topnews;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RegionComboListener implements ChangeListener {

  final RegionComboUI ui;

  RegionComboListener(RegionComboUI ui0) {
    this.ui = ui0;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    boolean selecting = RegionComboUI.isSelecting(ui);
    if (!selecting) {
      return;
    }
    int length = RegionComboUI.getSelectionManager(ui).getSelectedPath().length;
    // A non-empty path keeps the selecting flag set, so later change events are checked again.
    if (length == 0) {
      RegionComboUI.commitSelection(this.ui);
      RegionComboUI.setSelecting(this.ui, false);
    }
  }
}

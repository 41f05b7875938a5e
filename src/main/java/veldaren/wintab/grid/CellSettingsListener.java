package veldaren.wintab.grid;

import java.awt.Font;

import javax.swing.SwingUtilities;

import jclient.FontChangeListener;

/** The daily line-up font changed: the cell header and its menu take it, on the Swing thread. */
class CellSettingsListener implements FontChangeListener {
  final GridCellPanel owner;

  CellSettingsListener(GridCellPanel owner) {
    this.owner = owner;
  }

  @Override
  public void onFontChanged(Font font) {
    if (SwingUtilities.isEventDispatchThread()) {
      GridCellPanel.updateFontTo(owner);
    } else {
      SwingUtilities.invokeLater(() -> GridCellPanel.updateFontTo(owner));
    }
  }
}

package veldaren.wintab.grid;

import java.awt.Font;

import javax.swing.SwingUtilities;

import jclient.FontChangeListener;

/** The cell's font changed: its title takes the new size, on the Swing thread. */
class ContainerFontListener implements FontChangeListener {
  final GridCellContainer owner;

  ContainerFontListener(GridCellContainer owner) {
    this.owner = owner;
  }

  @Override
  public void onFontChanged(Font font) {
    if (SwingUtilities.isEventDispatchThread()) {
      owner.updateTitleFont();
    } else {
      SwingUtilities.invokeLater(owner::updateTitleFont);
    }
  }
}

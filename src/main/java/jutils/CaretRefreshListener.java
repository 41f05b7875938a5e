package jutils;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Repaints the text component when its caret moves.
 */
class CaretRefreshListener implements CaretListener {
  private final javax.swing.JComponent owner;

  CaretRefreshListener(javax.swing.JComponent owner) {
    this.owner = owner;
  }

  @Override
  public void caretUpdate(CaretEvent e) {
    owner.repaint();
  }
}

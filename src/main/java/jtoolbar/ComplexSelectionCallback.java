package jtoolbar;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Text line of a toolbar status button, e.g. "3 new items" under a badge; updaters set its text
 * as their counts change.
 */
class ComplexSelectionCallback extends JLabel {

  ComplexSelectionCallback(String text) {
    super(text, SwingConstants.CENTER);
    setOpaque(false);
  }

  @Override
  public void setText(String text) {
    super.setText(text);
    // The toolbar lays out again, as the text may change the button's width.
    revalidate();
    repaint();
  }
}

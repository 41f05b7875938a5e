package jutils;

import javax.swing.JToggleButton;

/**
 * A button that stays pressed (selected) until pressed again.
 */
public class SelectableButton extends JToggleButton {
  private static final long serialVersionUID = 1L;

  public SelectableButton(String text) {
    super(text);
  }
}

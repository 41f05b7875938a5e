package jutils;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * A dialog that blocks the rest of the application while shown.
 */
public class ModalDialog extends JDialog {
  private static final long serialVersionUID = 1L;

  public ModalDialog(Window owner, String title) {
    super(owner, title, ModalityType.APPLICATION_MODAL);
  }
}

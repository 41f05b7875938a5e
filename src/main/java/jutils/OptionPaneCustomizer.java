/*
 * Callbacks that receive an option pane, its dialog, or both, so they can adjust them.
 */
package jutils;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public interface OptionPaneCustomizer {
  public void customizePane(JOptionPane pane);

  public void customizeDialog(JDialog dialog);

  public void customizePaneAndDialog(JOptionPane pane, JDialog dialog);
}

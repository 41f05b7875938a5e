package jutils;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Message boxes placed over the given component, shown on the event thread. */
public final class JOptionPaneImproved {

  private JOptionPaneImproved() {
  }

  /** Shows the message with the given JOptionPane message type over parent. */
  public static void showMessage(Component parent, String message, int messageType) {
    Runnable show = () -> JOptionPane.showMessageDialog(parent, message, null, messageType);
    if (javax.swing.SwingUtilities.isEventDispatchThread()) {
      show.run();
    } else {
      javax.swing.SwingUtilities.invokeLater(show);
    }
  }
}

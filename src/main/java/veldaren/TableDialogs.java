package veldaren;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import belvalio.UISettings;

/**
 * Small dialogs the table windows show, such as the note that an export is done.
 */
public final class TableDialogs {

  private static final int PADDING = 12;

  private TableDialogs() {
  }

  /**
   * Shows the text in a borderless note centred over the frame, in the colours of the current
   * theme, and closes it after the given milliseconds.
   */
  public static void showTimedMessage(JFrame owner, UISettings settings, String text, int millis) {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(() -> showTimedMessage(owner, settings, text, millis));
      return;
    }
    boolean dark = settings != null && settings.isDarkTheme();
    Color background = themed(settings, UIManager.getColor("ToolTip.background"), Color.WHITE, dark);
    Color foreground = themed(settings, UIManager.getColor("ToolTip.foreground"), Color.BLACK, dark);

    JLabel label = new JLabel(text);
    label.setForeground(foreground);
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBackground(background);
    panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(foreground),
        BorderFactory.createEmptyBorder(PADDING, PADDING, PADDING, PADDING)));
    panel.add(label, BorderLayout.CENTER);

    Window window = new JWindow(owner);
    ((JWindow) window).setContentPane(panel);
    window.pack();
    window.setLocationRelativeTo(owner);
    window.setVisible(true);

    Timer timer = new Timer(Math.max(0, millis), e -> window.dispose());
    timer.setRepeats(false);
    timer.start();
  }

  private static Color themed(UISettings settings, Color color, Color fallback, boolean dark) {
    Color c = color != null ? color : fallback;
    return settings != null ? settings.adjust(c, dark) : c;
  }
}

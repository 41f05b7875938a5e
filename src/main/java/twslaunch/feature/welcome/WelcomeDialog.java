package twslaunch.feature.welcome;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ji18n.Language;

import twslaunch.jclient.login.LoginCredentials;
import twslaunch.jclient.login.UserSettings;

/**
 * Greets the user before the session starts. The user can turn the greeting off; that choice is
 * kept per user name in the user settings.
 */
public class WelcomeDialog extends JDialog {

  static final String HIDE_KEY_PREFIX = "welcome.hidden.";

  private final JCheckBox hideBox = new JCheckBox(Language.getText("Do_not_show_again"));

  WelcomeDialog(Window owner, String userName) {
    super(owner, Language.getText("Welcome"), ModalityType.APPLICATION_MODAL);
    String text = userName == null || userName.isEmpty()
        ? Language.getText("Welcome")
        : Language.getText("Welcome") + ", " + userName;
    JLabel message = new JLabel(text);
    message.setBorder(BorderFactory.createEmptyBorder(16, 16, 8, 16));
    JButton ok = new JButton(Language.getText("OK"));
    ok.addActionListener(e -> dispose());
    JPanel south = new JPanel(new BorderLayout());
    south.setBorder(BorderFactory.createEmptyBorder(0, 12, 8, 12));
    south.add(hideBox, BorderLayout.WEST);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    buttons.add(ok);
    south.add(buttons, BorderLayout.EAST);
    getContentPane().add(message, BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(ok);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setLocationRelativeTo(owner);
  }

  /** True when the user ticked "do not show again". */
  boolean isHideChosen() {
    return hideBox.isSelected();
  }

  /**
   * Shows the greeting for the user of the credentials, unless the user turned it off, and waits
   * until it is closed.
   */
  public static void show(Component owner, UserSettings settings, LoginCredentials credentials) {
    String userName = credentials == null ? "" : credentials.getUserName();
    String key = HIDE_KEY_PREFIX + (userName == null ? "" : userName.toLowerCase(Locale.ROOT));
    if (settings != null && Boolean.parseBoolean(settings.get(key))) {
      return;
    }
    Window window = owner == null ? null : SwingUtilities.getWindowAncestor(owner);
    if (owner instanceof Window) {
      window = (Window) owner;
    }
    WelcomeDialog dialog = new WelcomeDialog(window, userName);
    WelcomeSupport.setDialog(dialog);
    try {
      dialog.setVisible(true);
    } finally {
      WelcomeSupport.setDialog(null);
    }
    if (settings != null && dialog.isHideChosen()) {
      settings.put(key, "true");
    }
  }
}

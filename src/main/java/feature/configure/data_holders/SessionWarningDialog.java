package feature.configure.data_holders;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import belvalio.Settings;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

import twslaunch.autorestart.AutoRestartHelper;

/**
 * Warns that the session is about to end by auto logoff or auto restart, and lets the user move
 * the time at which it ends. A pending logoff always shows as logoff, whatever the restart setting.
 */
public class SessionWarningDialog extends JDialog
{
  private static final Logger logger = LogManager.getLogger(SessionWarningDialog.class);

  private final JLabel warningLabel = new JLabel("", SwingConstants.CENTER);
  private final EndSessionTimePanel timePanel;
  private final AutoRestartStatusPanel statusPanel;
  private final boolean logoffPending;
  private boolean settingsChanged;

  public SessionWarningDialog(final Frame owner, final boolean logoffPending)
  {
    super(owner, Tags.AUTO_LOGOFF.getText(), true);
    this.logoffPending = logoffPending;
    // The time panel comes first: the status panel reads its time text when it is built.
    timePanel = new EndSessionTimePanel(this, true);
    statusPanel = new AutoRestartStatusPanel(this, true);

    final JButton okButton = new JButton(Tags.OK.getText());
    okButton.addActionListener(e -> dispose());
    final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttons.add(okButton);

    final JPanel content = new JPanel(new BorderLayout(0, 8));
    content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content.add(warningLabel, BorderLayout.NORTH);
    content.add(statusPanel, BorderLayout.CENTER);
    final JPanel south = new JPanel(new BorderLayout());
    south.add(timePanel, BorderLayout.CENTER);
    south.add(buttons, BorderLayout.SOUTH);
    content.add(south, BorderLayout.SOUTH);
    setContentPane(content);

    applyWarning(this, getWarning(this));
    pack();
    setLocationRelativeTo(owner);
  }

  /** Called when the user accepted a new end time: refreshes the status line with it. */
  public void onSettingsChanged()
  {
    settingsChanged = true;
    statusPanel.updateLabel(isRestartAvailable());
    statusPanel.scheduleUpdate(getTimeText(this));
  }

  /** True once the user changed the end time in this dialog. */
  public boolean isSettingsChanged()
  {
    return settingsChanged || timePanel.isChanged();
  }

  static Logger getLogger()
  {
    return logger;
  }

  /** True when auto restart is configured, so the session can restart instead of logging off. */
  static boolean isRestartAvailable()
  {
    return AutoRestartHelper.isEnabled(Settings.getAutoRestartSettings());
  }

  static boolean isLogoffPending(final SessionWarningDialog dialog)
  {
    return dialog.logoffPending;
  }

  /** The end time as shown to the user, for example "11:45 PM". */
  static String getTimeText(final SessionWarningDialog dialog)
  {
    final EndSessionTimePanel panel = dialog.timePanel;
    return panel.getTimeField().getText() + (panel.isAm() ? " AM" : " PM");
  }

  /** The warning line for the dialog's current state and end time. */
  static String getWarning(final SessionWarningDialog dialog)
  {
    final boolean logoff = !isRestartAvailable() || dialog.logoffPending;
    final String kind = logoff ? Tags.AUTO_LOGOFF.getText() : Tags.AUTO_RESTART.getText();
    return kind + ": " + getTimeText(dialog);
  }

  static void applyWarning(final SessionWarningDialog dialog, final String warning)
  {
    logger.debug("End session warning: {}", warning);
    dialog.warningLabel.setText(warning);
  }
}

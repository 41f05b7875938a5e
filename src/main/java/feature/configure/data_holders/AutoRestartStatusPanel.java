/*
 * Shows a row of two labels: a status label that names either automatic logoff or automatic
 * restart, followed by a value label holding the dialog's time text. The status text is recomputed
 * by updateLabel, and value changes go through scheduleUpdate, which passes a LabelUpdateTask to
 * StringUtils.invokeLater.
 */
package feature.configure.data_holders;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.autorestart.AutoRestartConfig;
import twslaunch.autorestart.AutoRestartType;

public class AutoRestartStatusPanel
  extends JPanel
{
  private final JLabel statusLabel;
  private final JLabel valueLabel;
  final SessionWarningDialog source;
  
  public AutoRestartStatusPanel(SessionWarningDialog paramSessionWarningDialog, boolean paramBoolean)
  {
    // FlowLayout alignment 1 is CENTER and 0 is LEFT, so a true flag centers the labels; both gaps
    // are zero.
    super(new FlowLayout(paramBoolean ? 1 : 0, 0, 0));
    // Must be assigned before labelText runs on the next line, because labelText reads source.
    source = paramSessionWarningDialog;
    String str = labelText(SessionWarningDialog.isRestartAvailable());
    statusLabel = new JLabel(str);
    valueLabel = new JLabel(SessionWarningDialog.getTimeText(paramSessionWarningDialog));
    add(statusLabel);
    add(valueLabel);
  }
  
  private String labelText(boolean paramBoolean)
  {
    // Logoff wins whenever restart is unavailable or a logoff is pending, whatever the daily
    // restart setting is; only otherwise does the DAILY flag pick between restart and logoff.
    if ((!paramBoolean) || (SessionWarningDialog.isLogoffPending(source))) {
      return Tags.AUTO_LOGOFF.textWith(" ");
    }
    Tag localTag;
    if (AutoRestartConfig.isEnabled(AutoRestartType.DAILY)) {
      localTag = Tags.AUTO_RESTART;
    } else {
      localTag = Tags.AUTO_LOGOFF;
    }
    return localTag.textWith(" ");
  }
  
  public void updateLabel(boolean paramBoolean)
  {
    statusLabel.setText(labelText(paramBoolean));
  }
  
  public void scheduleUpdate(String paramString)
  {
    StringUtils.invokeLater(new LabelUpdateTask(this, paramString));
  }
  
  static JLabel getValueLabel(AutoRestartStatusPanel paramAutoRestartStatusPanel)
  {
    return paramAutoRestartStatusPanel.valueLabel;
  }
}

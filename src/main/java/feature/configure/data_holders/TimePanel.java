/*
 * Edits a clock time with AM/PM radio buttons and stores it in the client's system settings as the
 * field text followed by ",AM" or ",PM". The constructor fills the controls from the stored value
 * through TimeSetting.parse. onTimeChanged validates the typed text, shows a message when it is
 * rejected, and writes the value only when it differs from the stored one. The status label calls
 * the time an auto-restart time or an auto-logoff time, depending on the auto-restart settings.
 */
package feature.configure.data_holders;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jclient.ClientContext;

import belvalio.Settings;
import belvalio.SystemSettings;

import veldaren.plaf.GridBagBuilder;

import jutils.ColumnSelection;
import jutils.StringUtils;
import jutils.CalendarDate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.autorestart.AutoRestartHelper;
import twslaunch.autorestart.AutoRestartType;

public class TimePanel extends JPanel
{
  private static final Logger logger = LogManager.getLogger(TimePanel.class);
  
  private final JTextField timeField = new JTextField(5);
  private final JRadioButton amButton = new JRadioButton("AM");
  private final JRadioButton pmButton = new JRadioButton("PM");
  
  private final JPanel radioPanel;
  private final JLabel statusLabel;
  private boolean changed;
  
  private static SystemSettings currentSettings()
  {
    return ClientContext.getInstance().getSettings().getSystemSettings();
  }
  
  private static boolean isAutoRestartOn()
  {
    return AutoRestartHelper.isEnabled(Settings.getAutoRestartSettings());
  }
  
  public JTextField getTimeField()
  {
    return this.timeField;
  }
  
  public boolean isAm() {
    return this.amButton.isSelected();
  }
  
  public boolean isChanged()
  {
    return this.changed;
  }
  
  public TimePanel(final boolean centered)
  {
    logger.debug("Set time panel: create");
    
    // Alignment 0 is SwingConstants.CENTER.
    this.timeField.setHorizontalAlignment(0);
    this.timeField.setText("00:00");
    
    final ButtonGroup group = new ButtonGroup();
    group.add(this.amButton);
    group.add(this.pmButton);
    // PM is only the initial choice; updateFromSettings overwrites both buttons from the stored
    // value.
    this.pmButton.setSelected(true);

    this.radioPanel = new JPanel();
    GridBagBuilder builder = GridBagBuilder.of(this.radioPanel);
    builder.addFiller();
    builder.add((Component) this.timeField);
    builder.add((Component) ComponentUtils.createGap());
    builder.add((Component) this.amButton);
    builder.add((Component) ComponentUtils.createGap());
    builder.add((Component) this.pmButton);
    builder.addFiller();

    // anchor: 10 centers the content, 17 aligns it to the west
    builder = GridBagBuilder.create(this, centered ? 10 : 17, 0, new Insets(0, 0, 0, 0));
    
    this.statusLabel = new JLabel();
    builder.add((Component) this.statusLabel);
    builder.add((Component) ComponentUtils.createGap());
    builder.add((Component) this.radioPanel);
    builder.addFiller();
    
    // Called last because it sets the text of statusLabel, which must exist first.
    updateFromSettings();
  }
  
  public void updateFromSettings()
  {
    final TimeSetting setting = TimeSetting.parse(currentSettings().getTime());
    this.amButton.setSelected(setting.isAm());
    this.pmButton.setSelected(!setting.isAm());
    this.timeField.setText(setting.getTime());
    updateStatus(isAutoRestartOn());
    logger.debug("Set time panel: update time to {}", setting);
  }
  
  public void updateStatus(final boolean autoRestartOn)
  {
    // AUTO_RESTART_TIME is shown only when auto-restart is enabled and the daily restart is
    // active; every other case shows AUTO_LOGOFF_TIME.
    this.statusLabel.setText((autoRestartOn) ? (AutoRestartHelper.isActive(AutoRestartType.DAILY) ? Tags.AUTO_RESTART_TIME.getText() : Tags.AUTO_LOGOFF_TIME.getText()) : Tags.AUTO_LOGOFF_TIME.getText());
  }
  
  public boolean onTimeChanged()
  {
    final String time = CalendarDate.a(getTimeField().getText(), false);
    // An empty result means an invalid time: a message is shown, and false tells callers such as
    // EndSessionTimePanel that nothing was stored.
    if (!StringUtils.hasText(time))
    {
      ColumnSelection.showMessage(ClientContext.getInstance().getMainFrame(), Tags.INVALID_TIME);
      return false;
    }
    // The checked result replaces the typed text before the period is appended, so the field shows
    // exactly what is stored.
    getTimeField().setText(time);
    final String timeWithPeriod = isAm() ? (getTimeField().getText() + ",AM") : (getTimeField().getText() + ",PM");
    logger.debug("Set time panel: time changed to {}", timeWithPeriod);
    
    // Only a differing value is written, for example "09:30,PM" against a stored "09:30,AM"; an
    // equal value leaves changed as it was.
    if (!timeWithPeriod.equals(currentSettings().getTime()))
    {
      this.changed = (!currentSettings().setTime(timeWithPeriod));
    }
    return true;
  }
}

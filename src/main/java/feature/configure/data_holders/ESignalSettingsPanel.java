/*
 * Edits the application's eSignal settings: login fields, throttling, the enabled and mandatory
 * flags and, when the eSignal service offers exchange selection, eight DataTypeSettingsPanel rows
 * covering domestic and international exchanges for stocks, futures, options and forex. load
 * copies the settings into the controls. save validates the input, writes it back, saves each
 * exchange row and compares a restart-relevant snapshot to decide whether to show a
 * restart-required message. The two static snapshots are shared by every instance of the panel.
 */
package feature.configure.data_holders;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.ParseException;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import feature.configure.ConfigurationException;
import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ClientContext;

import jfix.ColumnFilter;

import rallero.ESignalSettings;

import veldaren.plaf.ImageView2;
import veldaren.plaf.TitleBorder;

import jutils.OptionPaneUtils;
import jutils.SizeField;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;
import trader.common.ui.FormPanel;

public class ESignalSettingsPanel
  extends JPanel
{
  private static final int ROW_STRUT_WIDE = 40;
  private static final int ROW_STRUT_NARROW = 20;
  /**
   * Built from the settings only when no snapshot exists yet and never replaced afterwards, so it
   * keeps the values in effect when the first panel was built.
   */
  private static ESignalRestartRequiredSettings restartSettings;
  /**
   * Reset to a clone of restartSettings by each constructor and replaced after every successful
   * save; the restart check in save compares against it.
   */
  private static ESignalRestartRequiredSettings appliedRestartSettings;
  private final ESignalSettings settings;
  /**
   * The asterisk ties this box to the restart-required note added at the bottom of the panel.
   */
  private final JCheckBox mandatoryBox = new JCheckBox(Tags.ESIGNAL_MANDATORY.text() + "*");
  private final JTextField loginField = new JTextField();
  private final JTextField passwordField = new JPasswordField();
  private final JTextField serverField = new JTextField();
  private final JTextField dataPathField = new JTextField();
  private final SizeField throttlingField = new ESignalThrottlingField();
  /**
   * The eight rows come in pairs: A/B stocks, C/D futures, E/F options and G/H forex, with the
   * first of each pair domestic and the second international. All eight are null when exchange
   * selection is unavailable.
   */
  private final DataTypeSettingsPanel exchangeRowA;
  private final DataTypeSettingsPanel exchangeRowB;
  private final DataTypeSettingsPanel exchangeRowC;
  private final DataTypeSettingsPanel exchangeRowD;
  private final DataTypeSettingsPanel exchangeRowE;
  private final DataTypeSettingsPanel exchangeRowF;
  private final DataTypeSettingsPanel exchangeRowG;
  private final DataTypeSettingsPanel exchangeRowH;
  /**
   * Null exactly when exchange selection is unavailable; save and load test it before touching any
   * row.
   */
  private final JPanel exchangeRowsPanel;
  private final ConfigTreeNode owner;
  private final JCheckBox enabledBox = new JCheckBox();
  
  public ESignalSettingsPanel(ConfigTreeNode paramConfigTreeNode)
  {
    settings = ClientContext.instance().settings().getESignal().getSettings();
    owner = paramConfigTreeNode;
    ESignalRestartRequiredSettings localESignalRestartRequiredSettings = restartSettings;
    if (localESignalRestartRequiredSettings == null) {
      restartSettings = new ESignalRestartRequiredSettings(settings);
    }
    try
    {
      // Because every new panel re-clones the startup snapshot, a save from a new panel is
      // compared against the startup values again.
      appliedRestartSettings = restartSettings.clone();
    }
    catch (CloneNotSupportedException localCloneNotSupportedException)
    {
      // the previously applied snapshot is kept
    }
    setLayout(new BorderLayout());
    FormPanel localFormPanel1 = new FormPanel();
    localFormPanel1.addDecoratedField(Tags.LOGIN, loginField);
    localFormPanel1.addDecoratedField(Tags.PASSWORD, passwordField);
    localFormPanel1.addDecoratedField(Tags.SERVER, serverField);
    localFormPanel1.addDecoratedField(Tags.DATA_PATH, dataPathField);
    // Login and password get a width of 160, server 120 and data path 350, each combined with the
    // field's current preferred size.
    loginField.setPreferredSize(ComponentUtils.withWidth(loginField.getPreferredSize(), 160));
    passwordField.setPreferredSize(ComponentUtils.withWidth(passwordField.getPreferredSize(), 160));
    serverField.setPreferredSize(ComponentUtils.withWidth(serverField.getPreferredSize(), 120));
    dataPathField.setPreferredSize(ComponentUtils.withWidth(dataPathField.getPreferredSize(), 350));
    ComponentUtils.makeSameSize(loginField, passwordField);
    FormPanel localFormPanel2 = new FormPanel();
    JPanel localJPanel1 = new JPanel(new FlowLayout(0, 5, 0));
    localJPanel1.add(throttlingField);
    localJPanel1.add(new ExchangeInfoIcon());
    localFormPanel2.addDecoratedField(Tags.THROTTLING, localJPanel1);
    localFormPanel2.addDecoratedField(Tags.ESIGNAL_ENABLED, enabledBox);
    // The exchange grid is built only when the service reports that exchange selection is
    // available.
    if (ClientContext.instance().marketDataServices().eSignalService().isExchangeSelectionAvailable())
    {
      // Left column: a bold security-type header, a blank line as a spacer, then one label per
      // security type, each padded by a 40-pixel strut.
      JPanel localJPanel2 = ComponentUtils.createBoxPanel(1);
      localJPanel2.add(createBorderedPanel(Tags.SECURITY_TYPE.createLabel(), 0, true, null, false));
      localJPanel2.add(new JLabel(" "));
      localJPanel2.add(wrapWithStrut(Tags.STOCKS.createLabel(), 0, ROW_STRUT_WIDE));
      localJPanel2.add(wrapWithStrut(Tags.FUTURES.createLabel(), 0, ROW_STRUT_WIDE));
      localJPanel2.add(wrapWithStrut(Tags.OPTIONS.createLabel(), 0, ROW_STRUT_WIDE));
      localJPanel2.add(wrapWithStrut(Tags.FOREX.createLabel(), 0, ROW_STRUT_WIDE));
      // Two-column grid filled row by row, so the order of the adds below decides which column
      // each panel lands in: headers first, then captions, then row pairs.
      JPanel localJPanel3 = new JPanel(new GridLayout(0, 2, 1, 0));
      exchangeRowsPanel = new JPanel(new FlowLayout(0, 0, 0));
      exchangeRowsPanel.add(localJPanel2);
      exchangeRowsPanel.add(localJPanel3);
      exchangeRowA = new DataTypeSettingsPanel(settings.stockSettings().domestic(), ColumnFilter.STOCK, false);
      exchangeRowB = new DataTypeSettingsPanel(settings.stockSettings().international(), ColumnFilter.STOCK, true);
      exchangeRowC = new DataTypeSettingsPanel(settings.futureSettings().domestic(), ColumnFilter.FUTURE, false);
      exchangeRowD = new DataTypeSettingsPanel(settings.futureSettings().international(), ColumnFilter.FUTURE, true);
      exchangeRowE = new DataTypeSettingsPanel(settings.optionSettings().domestic(), ColumnFilter.OPTION, false);
      exchangeRowF = new DataTypeSettingsPanel(settings.optionSettings().international(), ColumnFilter.OPTION, true);
      exchangeRowG = new DataTypeSettingsPanel(settings.forexSettings().domestic(), ColumnFilter.FOREX, false);
      exchangeRowH = new DataTypeSettingsPanel(settings.forexSettings().international(), ColumnFilter.FOREX, true);
      localJPanel3.add(createBorderedPanel(Tags.DOMESTIC_EXCHANGES.createLabel(), 1, true, null, false));
      localJPanel3.add(createBorderedPanel(Tags.INTERNATIONAL_EXCHANGES.createLabel(), 1, true, null, false));
      // The caption panels are built against rows A and B so that the top, depth and history
      // labels line up with those rows' check boxes. Domestic cells get a trailing 20-pixel strut
      // and international cells get none.
      localJPanel3.add(wrapWithStrut(createExchangeRowPanel(exchangeRowA), 1, ROW_STRUT_NARROW));
      localJPanel3.add(wrapWithStrut(createExchangeRowPanel(exchangeRowB), 1, 0));
      localJPanel3.add(wrapWithStrut(exchangeRowA, 1, ROW_STRUT_NARROW));
      localJPanel3.add(wrapWithStrut(exchangeRowB, 1, 0));
      localJPanel3.add(wrapWithStrut(exchangeRowC, 1, ROW_STRUT_NARROW));
      localJPanel3.add(wrapWithStrut(exchangeRowD, 1, 0));
      localJPanel3.add(wrapWithStrut(exchangeRowE, 1, ROW_STRUT_NARROW));
      localJPanel3.add(wrapWithStrut(exchangeRowF, 1, 0));
      localJPanel3.add(wrapWithStrut(exchangeRowG, 1, ROW_STRUT_NARROW));
      localJPanel3.add(wrapWithStrut(exchangeRowH, 1, 0));
    }
    else
    {
      // Every final field must be assigned on this path too, so all rows and the grid are set to
      // null.
      exchangeRowA = (this.exchangeRowB = this.exchangeRowC = this.exchangeRowD = this.exchangeRowE = this.exchangeRowF = this.exchangeRowG = this.exchangeRowH = null);
      exchangeRowsPanel = null;
    }
    JPanel localJPanel2 = ComponentUtils.createBoxPanel(1);
    add(localJPanel2, "North");
    localJPanel2.add(wrapWithStrut(mandatoryBox, 0, 0));
    localJPanel2.add(createBorderedPanel(localFormPanel1, 0, false, Tags.LOGIN_SETTINGS_TITLE, true));
    localJPanel2.add(createBorderedPanel(localFormPanel2, 0, false, Tags.GENERAL_SETTINGS_TITLE, false));
    if (exchangeRowsPanel != null) {
      localJPanel2.add(createBorderedPanel(exchangeRowsPanel, 0, false, Tags.EXCHANGES_TITLE, true));
    }
    // Explains the asterisks on the mandatory box and on the titled sections created with
    // paramBoolean2 true.
    add(new JLabel("* " + Tags.RESTART_REQUIRED_NOTE.text()), "South");
  }
  
  /**
   * Lays the TOP_OF_BOOK, MARKET_DEPTH and HISTORICAL_DATA labels left to right and aligns each
   * with row 0, 1 and 2 of the given panel; changing an index would misplace a caption.
   */
  private static JPanel createExchangeRowPanel(DataTypeSettingsPanel paramDataTypeSettingsPanel)
  {
    JPanel localJPanel = new JPanel();
    TagLabel localTagLabel1 = Tags.TOP_OF_BOOK.createLabel();
    TagLabel localTagLabel2 = Tags.MARKET_DEPTH.createLabel();
    localJPanel.setLayout(new FlowLayout(0, 0, 0));
    localJPanel.add(localTagLabel1);
    ComponentUtils.alignTo(paramDataTypeSettingsPanel.getRow(0), new Component[] { localTagLabel1 });
    localJPanel.add(localTagLabel2);
    ComponentUtils.alignTo(paramDataTypeSettingsPanel.getRow(1), new Component[] { localTagLabel2 });
    TagLabel localTagLabel3 = Tags.HISTORICAL_DATA.createLabel();
    localJPanel.add(localTagLabel3);
    ComponentUtils.alignTo(paramDataTypeSettingsPanel.getRow(2), new Component[] { localTagLabel3 });
    return localJPanel;
  }
  
  /**
   * Wraps the component in an untitled flow panel with the given alignment and adds a trailing
   * strut only for a positive width, so a width of 0 adds none.
   */
  private static JPanel wrapWithStrut(JComponent paramJComponent, int paramInt1, int paramInt2)
  {
    JPanel localJPanel = createBorderedPanel(paramJComponent, paramInt1, false, null, false);
    if (paramInt2 > 0) {
      localJPanel.add(Box.createHorizontalStrut(paramInt2));
    }
    return localJPanel;
  }
  
  /**
   * paramInt is the FlowLayout alignment (0 left, 1 center), and deriveFont(1) applies Font.BOLD
   * when paramBoolean1 is set. A non-empty tag adds a TitleBorder, and paramBoolean2 appends an
   * asterisk to its title.
   */
  private static JPanel createBorderedPanel(JComponent paramJComponent, int paramInt, boolean paramBoolean1, Tag paramTag, boolean paramBoolean2)
  {
    JPanel localJPanel = new JPanel(new FlowLayout(paramInt, 0, 0));
    if (paramBoolean1) {
      paramJComponent.setFont(paramJComponent.getFont().deriveFont(1));
    }
    localJPanel.add(paramJComponent);
    // paramBoolean1 is reused here after the bold step has run, so from this point it means the
    // tag is judged empty.
    paramBoolean1 = StringUtils.isEmpty(paramTag);
    if (!paramBoolean1) {
      localJPanel.setBorder(new TitleBorder(paramTag.text() + (paramBoolean2 ? "*" : ""), ImageView2.TITLE_STYLE));
    }
    return localJPanel;
  }
  
  public void save()
    throws ConfigurationException
  {
    boolean bool1 = mandatoryBox.isSelected();
    String str1 = loginField.getText().trim();
    String str2 = passwordField.getText().trim();
    String str3 = serverField.getText().trim();
    String str4 = dataPathField.getText().trim();
    int i = 0;
    try
    {
      // A value that fails to parse puts the stored throttling back into the field and aborts
      // before any setting is written.
      i = throttlingField.getValue();
    }
    catch (ParseException localParseException)
    {
      throttlingField.setValue(settings.getThrottling());
      throw new ConfigurationException(owner, this, Tags.INVALID_THROTTLING.text(), true);
    }
    try
    {
      // Validation runs before any setter, so a rejected combination leaves the settings
      // untouched; the exception's message becomes the ConfigurationException text.
      ESignalSettings.validate(bool1, str1, str2, str3, i);
    }
    catch (Exception localException)
    {
      throw new ConfigurationException(owner, this, localException.getMessage(), true);
    }
    settings.setMandatory(bool1);
    settings.setLogin(str1);
    settings.setPassword(str2);
    settings.setServer(str3);
    settings.setDataPath(str4);
    settings.setThrottling(i);
    settings.setEnabled(enabledBox.isSelected());
    // The exchange rows are saved only after the main fields are written, and only when the grid
    // exists.
    if (exchangeRowsPanel != null)
    {
      exchangeRowA.save();
      exchangeRowB.save();
      exchangeRowC.save();
      exchangeRowD.save();
      exchangeRowE.save();
      exchangeRowF.save();
      exchangeRowG.save();
      exchangeRowH.save();
    }
    // Snapshot of the just-saved values, compared with both static snapshots.
    ESignalRestartRequiredSettings localESignalRestartRequiredSettings = new ESignalRestartRequiredSettings(settings);
    // warn only when the new values differ from both the startup values and the values already applied
    if ((!restartSettings.equals(localESignalRestartRequiredSettings)) && (!appliedRestartSettings.equals(localESignalRestartRequiredSettings))) {
      OptionPaneUtils.showPlainMessage(ClientContext.mainFrame(), Tags.RESTART_REQUIRED_MESSAGE);
    }
    // For example, with values V1 at startup, saving V2 shows the message and records V2; saving
    // V2 again shows nothing, because V2 now equals the applied snapshot.
    appliedRestartSettings = localESignalRestartRequiredSettings;
  }
  
  public void load()
  {
    // Fills every control from the settings; reloading the exchange rows also clears the boxes of
    // unsupported data types.
    mandatoryBox.setSelected(settings.isMandatory());
    loginField.setText(settings.getLogin());
    passwordField.setText(settings.getPassword());
    serverField.setText(settings.getServer());
    dataPathField.setText(settings.getDataPath());
    throttlingField.setValue(settings.getThrottling());
    enabledBox.setSelected(settings.isEnabled());
    if (exchangeRowsPanel != null)
    {
      exchangeRowA.load();
      exchangeRowB.load();
      exchangeRowC.load();
      exchangeRowD.load();
      exchangeRowE.load();
      exchangeRowF.load();
      exchangeRowG.load();
      exchangeRowH.load();
    }
  }
}

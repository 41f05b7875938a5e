/*
 * Swing panel that edits a bar count kept as an integer in chart settings under a key. initialize
 * shows the default length and load shows the stored one. Both first call configure, which
 * disables the settings view's panel. apply parses the field within MIN_LENGTH to MAX_LENGTH and
 * writes the result back under the same key. Subclasses can change the label, the default, the key
 * and the configure step.
 */
package com.ib.indicators.ma;

import com.ib.indicators.NumberParser;
import com.ib.support.gui.InputPanel;
import com.ib.support.ib.OptionEditor;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import ji18n.Language;

import jutils.StringUtils;

public class PeriodInputPanel extends InputPanel implements OptionEditor {

  public static final int MIN_LENGTH = 1;
  public static final int MAX_LENGTH = 1000;
  private final JLabel label;
  private final JTextField lengthField;

  public PeriodInputPanel() {
    lengthField = new JTextField();
    label = new JLabel(getLabelText());
    add(label);
    add(lengthField);
  }

  public JLabel getLabel() {
    return label;
  }

  public JTextField getLengthField() {
    return lengthField;
  }

  protected String getLabelText() {
    return Language.getString("Averaged_Bars");
  }

  protected int getDefaultLength() {
    return 9;
  }

  /**
   * The same key is read in load and written in apply, so overriding it moves both.
   */
  protected String getSettingKey() {
    return "avgLength";
  }

  @Override
  public void setValue(int value) {
    getLengthField().setText(""+value);
  }

  @Override
  public void setLabel(String text) {
    getLabel().setText(text);
  }

  @Override
  public JComponent getComponent() {
    return this;
  }

  /** Configures the action and shows the default length */
  @Override
  public void initialize(IndicatorSettingsView action) {
    configure(action);
    lengthField.setText(""+ getDefaultLength());
  }

  /** Configures the action and shows the length stored in the settings */
  @Override
  public void load(ChartPeriod settings, IndicatorSettingsView action) {
    configure(action);
    int courseLength = settings.getInt(getSettingKey());
    lengthField.setText(""+courseLength);
  }

  @Override
  public boolean apply(ChartPeriod settings, boolean checkValidity) {
    // len starts at the default, so when parsing fails and checkValidity is false, the default is
    // stored and true is returned; for example, the text abc saves 9.
    int len = getDefaultLength();
    try {
      len = NumberParser.parseInRange(lengthField.getText(), MIN_LENGTH, MAX_LENGTH, label.getText());
    } catch (NumberFormatException err) {
      if (checkValidity) {
        // With checkValidity set, a bad entry shows the parse error and returns false before
        // anything is written to settings.
        StringUtils.showError(this, err.getMessage());
        return false;
      }
    }
    settings.setInt(getSettingKey(), len);
    return true;
  }

  protected void configure(IndicatorSettingsView action) {
    action.getPanel().setEnabled(false);
  }
}

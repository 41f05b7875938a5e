/*
 * A setting picked from a list of values. Applying a value adds it to the setting values under
 * this setting's name. For the volatility combo, which has the volatility label and exactly two
 * values, applying a value also updates the app's volatility units, and the default value follows
 * those units.
 */
package scanner;

import jclient.ClientContext;

import jfix.VolType;

import belvalio.AnalyticsSettings;

import jutils.StringUtils;

import mivalia.DontObfuscate;

public class ComboSetting extends Setting implements Cloneable, DontObfuscate
{
  private static final String VOLATILITY_LABEL = "Display volatility as";
  
  private ValueList m_valueList;

  ValueList getValueList() { return m_valueList; }
  private static final ClientContext getApp() { return ClientContext.instance(); }

  void applyValue(SettingValueList values, Value value)
  {
    if (value == null) return;
    values.add( value.toSettingValue(getName()) );
    boolean isVol = isVolatilityCombo();
    if (!isVol)
      return;

    // The value "false", in any case, means absolute units; any other value means percent.
    boolean absolute = "false".equalsIgnoreCase(value.getValue());
    VolType volTypes = absolute ? VolType.ABSOLUTE : VolType.PERCENT;

    AnalyticsSettings settings = getApp().settings().analyticsSettings();
    // The shared settings are written only when the units actually change.
    if (settings.getVolUnits() == volTypes)
      return;
    getApp().settings().analyticsSettings().setVolUnits(volTypes);
  }

  Value getDefaultValue()
  {
    if (m_valueList == null) return null;
    if (m_valueList.isEmpty()) return null;

    int index = 0;
    if (isVolatilityCombo())
    {
      // Percent units pick the second value and other units pick the first, so the default mirrors
      // the current units.
      index = StringUtils.areEqual((Object) ClientContext.instance().settings().analyticsSettings().getVolUnits(), (Object) VolType.PERCENT) ? 1 : 0;
    }
    return m_valueList.get(index);
  }

  private boolean isVolatilityCombo()
  {
    return  StringUtils.areEqual(VOLATILITY_LABEL, getLabel()) && m_valueList.size() == 2;
  }

  @Override
  public Object clone()
  {
    ComboSetting comboSetting = (ComboSetting) super.clone();
    comboSetting.m_valueList = (ValueList) m_valueList.clone();
    return comboSetting;
  }

}

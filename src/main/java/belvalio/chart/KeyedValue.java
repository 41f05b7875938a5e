package belvalio.chart;

import jutils.StringUtils;

import solleza.settings.DataSetting;

/**
 * Graphs with the given name, and with the given data setting when one is given.
 */
class KeyedValue implements SettingsPredicate {

  private final String name;

  private final DataSetting setting;

  KeyedValue(String name, DataSetting setting) {
    this.name = name;
    this.setting = setting;
  }

  @Override
  public boolean matches(TwsGraphSettings graph) {
    return StringUtils.a(name, graph.getName()) && (setting == null || graph.av() == setting);
  }
}

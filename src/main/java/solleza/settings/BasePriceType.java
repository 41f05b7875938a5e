package solleza.settings;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.FreeChartBridge;
import solleza.update.InstrumentUpdater;
import solleza.update.LineUpdater;

import jclient.Contract2;

import ji18n.Language;

/**
 * All labels and setting names are built from getLabelKey, which each subclass supplies.
 */
abstract class BasePriceType extends corpEventsKey {

  protected abstract String getLabelKey();

  @Override
  public boolean isDefaultEnabled() {
    // Enabled by default exactly when isEnabled reports true.
    return isEnabled();
  }

  @Override
  public String getDisplayName(String displayName) {
    return displayName + ' ' + Language.get(getLabelKey());
  }

  @Override
  public boolean matchesSettingName(String settingName) {
    // Matches the untranslated key appended by getSettingName, not the translated display text.
    return settingName.endsWith(getLabelKey());
  }

  @Override
  public String toString() {
    return Language.get(getLabelKey());
  }

  @Override
  public String getLabel() {
    return toString();
  }

  @Override
  public String getSettingName(String displayName) {
    return displayName + ' ' + getLabelKey();
  }

  @Override
  public InstrumentUpdater createUpdater(Session session, Contract2 contract2, BaseSeries bs, FreeChartBridge ins) {
    // Null means no updater; subclasses override this where they provide one.
    return null;
  }

  @Override
  public LineUpdater createLineUpdater(Session session, Contract2 contract2, FreeChartBridge[] ins, FreeChartBridge barTexts) {
    return null;
  }
}

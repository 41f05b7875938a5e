package solleza.settings;

import java.util.Collections;
import java.util.List;

/**
 * The data settings a contract can be charted with, and the one preferred among them.
 */
public class SettingsMatch {

  private final List<DataSetting> settings;

  private final DataSetting preferred;

  public SettingsMatch(List<DataSetting> settings, DataSetting preferred) {
    this.settings = settings == null ? Collections.<DataSetting>emptyList() : settings;
    this.preferred = preferred;
  }

  /** The preferred setting: the one given, else the first available, else null. */
  public DataSetting a() {
    return preferred != null ? preferred : settings.isEmpty() ? null : settings.get(0);
  }

  /** The available settings. */
  public List<DataSetting> b() {
    return settings;
  }
}

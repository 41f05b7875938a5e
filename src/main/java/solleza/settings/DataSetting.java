package solleza.settings;

import java.util.List;

/**
 * The data a graph is drawn from (trades, midpoint, bid/ask, ...): its key, display name and
 * how it takes part in a chart. A primary setting can carry a chart alone; a dependent one is
 * only shown beside a primary one.
 */
public class DataSetting {

  private final String key;

  private final String name;

  private final boolean plain;

  private final boolean primary;

  private final boolean dependent;

  public DataSetting(String key, String name, boolean plain, boolean primary, boolean dependent) {
    this.key = key;
    this.name = name;
    this.plain = plain;
    this.primary = primary;
    this.dependent = dependent;
  }

  /** The key the setting is stored and compared by. */
  public String m() {
    return key;
  }

  /** The display name. */
  public String l() {
    return name;
  }

  /** Whether this is the plain trade data, shown without a suffix and queryable by range. */
  public boolean o() {
    return plain;
  }

  /** Whether the setting is a primary one, promoted to a main graph. */
  public boolean O() {
    return primary;
  }

  /** Whether the setting is only shown beside a primary setting. */
  public boolean N() {
    return dependent;
  }

  /** The title followed by this setting's name. */
  public String a(String title) {
    return title == null ? name : title + " - " + name;
  }

  /** Whether the list holds the setting. */
  public static boolean a(List<DataSetting> settings, DataSetting setting) {
    return settings != null && setting != null && settings.contains(setting);
  }

  @Override
  public String toString() {
    return key;
  }
}

package jutils;

/**
 * A configuration key with the value used when the configuration has none.
 */
public class CfgKey {
  private final String key;
  private final String defaultValue;

  public CfgKey(String key, String defaultValue) {
    this.key = key;
    this.defaultValue = defaultValue;
  }

  public String getKey() {
    return key;
  }

  public String getDefaultValue() {
    return defaultValue;
  }
}

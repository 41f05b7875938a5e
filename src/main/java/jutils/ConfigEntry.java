package jutils;

/**
 * One entry of the client configuration: a name and its text value.
 */
public class ConfigEntry {
  private final String name;
  private final String value;

  public ConfigEntry(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String name() {
    return name;
  }

  public String value() {
    return value;
  }
}

package jutils;

/**
 * The version of a message format, compared by its text.
 */
public final class VersionKey {
  private final String version;

  public VersionKey(String version) {
    this.version = version;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof VersionKey && StringUtils.areEqual(version, ((VersionKey) o).version);
  }

  @Override
  public int hashCode() {
    return version == null ? 0 : version.hashCode();
  }

  @Override
  public String toString() {
    return version;
  }
}

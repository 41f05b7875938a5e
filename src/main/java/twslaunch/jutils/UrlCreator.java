package twslaunch.jutils;

/**
 * How addresses of downloads are checked.
 */
public final class UrlCreator {
  private UrlCreator() {
  }

  /** Whether an address must be checked against the allowed sites before use. */
  public enum CheckHbSitesToken {
    CHECK_HB_SITES,
    NO_CHECK
  }
}

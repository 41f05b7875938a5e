package twslaunch.jutils;

/**
 * The API version the server reported, for features that need a newer server.
 */
public final class MarketplaceReimportCallback {
  /** The first server API version that reports memory sizes. */
  public static final int MEMORY_SIZE_API_VERSION = 176;
  private static final MarketplaceReimportCallback INSTANCE = new MarketplaceReimportCallback();

  private volatile int serverVersion;

  private MarketplaceReimportCallback() {
  }

  public static MarketplaceReimportCallback getInstance() {
    return INSTANCE;
  }

  /** Records the version the server reported at login. */
  public void setServerVersion(int version) {
    serverVersion = version;
  }

  /** True when the server's API version is at least the version. */
  public boolean isAtLeast(int version) {
    return serverVersion >= version;
  }
}

package twslaunch.jauthentication;

/**
 * Which versions of the authentication protocol the client speaks. Versions from PRIMARY_VERSION
 * up are the current protocol; SECONDARY_VERSION up to it the older one still accepted; anything
 * lower, or an unknown version (below 1), cannot be used.
 */
public final class AuthPolicy {

  static final int SECONDARY_VERSION = 1;
  static final int PRIMARY_VERSION = 2;

  private AuthPolicy() {
  }

  public static boolean isVersionUsable(int version) {
    return version >= SECONDARY_VERSION;
  }

  public static boolean isPrimaryVersion(int version) {
    return version >= PRIMARY_VERSION;
  }

  public static boolean isSecondaryVersion(int version) {
    return version >= SECONDARY_VERSION && version < PRIMARY_VERSION;
  }
}

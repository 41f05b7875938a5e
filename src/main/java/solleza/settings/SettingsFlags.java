package solleza.settings;

/**
 * Flags read by the period settings when they match names.
 */
final class SettingsFlags {

  // Non-null, so the callers take their normal branch.
  private static final int[] flags = new int[0];

  private SettingsFlags() { }

  static int[] getFlags() {
    return flags;
  }
}

package twslaunch.jutils.logging;

/**
 * The kinds of log file the client writes, each with its file name prefix and extension.
 * The current log is named prefix + extension; rolled-over logs put ".yyyyMMdd" between them.
 */
public enum LogFileType {
  LAUNCHER("launcher", ".log", false),
  TWS("tws", ".log", false),
  GATEWAY("ibgateway", ".log", false),
  TWS_ENCRYPTED("tws", ".enc.log", true),
  GATEWAY_ENCRYPTED("ibgateway", ".enc.log", true);

  private final String prefix;
  private final String extension;
  private final boolean encrypted;

  LogFileType(String prefix, String extension, boolean encrypted) {
    this.prefix = prefix;
    this.extension = extension;
    this.encrypted = encrypted;
  }

  public String logPrefix() {
    return prefix;
  }

  public String logExtension() {
    return extension;
  }

  public boolean isEncrypted() {
    return encrypted;
  }

  /** The type of the client (TWS or gateway) with or without encryption. */
  public static LogFileType of(boolean tws, boolean encrypted) {
    if (tws) {
      return encrypted ? TWS_ENCRYPTED : TWS;
    }
    return encrypted ? GATEWAY_ENCRYPTED : GATEWAY;
  }

  /** True when the file name is a log of this type: the current one or a rolled-over one. */
  public boolean matches(String fileName) {
    return fileName.startsWith(prefix + ".") && fileName.endsWith(extension)
        && (encrypted || !fileName.endsWith(TWS_ENCRYPTED.extension));
  }
}

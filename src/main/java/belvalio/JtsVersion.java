package belvalio;

/**
 * Version of this build, as written in the jar manifest (Implementation-Version, as
 * "major.build.revision") and overridable with the app.version system property. A build run from
 * classes without a manifest reports version 0 and build 0.
 */
public final class JtsVersion
{
  private static final String FULL = resolve();

  /** Build number. */
  public static final String BUILDNO = part(FULL, 1);
  /** Build number and source revision, as "build.revision". */
  public static final String BUILDANDREV = BUILDNO + "." + part(FULL, 2);

  private JtsVersion()
  {
  }

  private static String resolve()
  {
    String prop = System.getProperty("app.version");
    if (prop != null && !prop.trim().isEmpty())
    {
      return prop.trim();
    }
    Package pkg = JtsVersion.class.getPackage();
    String impl = pkg != null ? pkg.getImplementationVersion() : null;
    return impl != null && !impl.trim().isEmpty() ? impl.trim() : "0";
  }

  /** The dot-separated part at the index; "0" when there is none. */
  private static String part(String version, int index)
  {
    String[] parts = version.split("\\.");
    return index < parts.length && !parts[index].isEmpty() ? parts[index] : "0";
  }

  /** The version, as "major.build.revision". */
  public static String getVersion()
  {
    return FULL;
  }

  public static String getRevision()
  {
    return part(FULL, 2);
  }
}

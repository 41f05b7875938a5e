package twslaunch.belvalio;

/** The order routing server the gateway connects to, kept in the settings file. */
public final class ServerSettings
{
  public static final String SECTION = "CalreLor";
  public static final String HOST_KEY = "RemoteHostOrderRouting";
  public static final String PORT_KEY = "RemotePortOrderRouting";

  private ServerSettings()
  {
  }

  public static void setServer(String host, int port)
  {
    JtsIni.set(SECTION, HOST_KEY, host);
    JtsIni.set(SECTION, PORT_KEY, port);
  }

  /** The stored host; null when none was ever saved. */
  public static String getHost()
  {
    return JtsIni.get(SECTION, HOST_KEY, null);
  }

  public static int getPort(int defaultPort)
  {
    return JtsIni.getInt(SECTION, PORT_KEY, defaultPort);
  }
}

package twslaunch.torviria;

import torviria.Connector;

/**
 * Shared state of the launch gate: the connector to the launcher that hosts the application, and
 * the callback the application leaves for that launcher.
 */
public class LaunchGateBase {

  /** The connector to the hosting launcher; a standalone run has one without frame or host. */
  protected static Object instance = new Connector(null);

  /** Run when the hosting launcher asks the application to reimport its settings. */
  public static Runnable callback;

  private static volatile boolean embedded;
  private static volatile boolean defaultUI;

  protected LaunchGateBase() {
  }

  /**
   * Registers the connector of a hosting launcher. The application then runs embedded: on exit it
   * leaves the JVM to the host.
   */
  public static synchronized void attach(Connector connector) {
    instance = connector;
    embedded = connector != null && connector.getFrame() != null;
  }

  /** Drops the hosting launcher; the application runs standalone again. */
  public static synchronized void detach() {
    instance = new Connector(null);
    embedded = false;
  }

  /** True while a hosting launcher is attached and reachable. */
  public static boolean isConnected() {
    Object connector = instance;
    return connector instanceof Connector && ((Connector) connector).isConnected();
  }

  /** True when the application runs inside a hosting launcher. */
  public static boolean isEmbedded() {
    return embedded;
  }

  /** True when the host asks for the platform's default look on toolbar items. */
  public static boolean useDefaultUI() {
    return defaultUI;
  }

  public static void setDefaultUI(boolean value) {
    defaultUI = value;
  }

  /** Runs the registered reimport callback, if any. */
  public static void reimport() {
    Runnable task = callback;
    if (task != null) {
      task.run();
    }
  }
}

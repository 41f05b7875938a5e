package torviria;

import javax.swing.JFrame;

/**
 * The link to a launcher hosting the application: the launcher's own (splash) frame and whether the
 * launcher can be reached.
 */
public class Connector {

  private final JFrame frame;
  private volatile boolean available;
  private volatile boolean connected;

  public Connector(JFrame frame) {
    this.frame = frame;
  }

  /** The host's frame, or null when no launcher hosts the application. */
  public JFrame getFrame() {
    return frame;
  }

  /** True when the host can take a connection. */
  public boolean isAvailable() {
    return available;
  }

  public void setAvailable(boolean available) {
    this.available = available;
  }

  /** True while the host is connected. */
  public boolean isConnected() {
    return connected;
  }

  public void setConnected(boolean connected) {
    this.connected = connected;
    if (connected) {
      available = true;
    }
  }
}

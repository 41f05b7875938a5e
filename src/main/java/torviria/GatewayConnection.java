package torviria;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The gateway's connection as seen by other parts of the application: they ask it to reconnect, for
 * example after a language change, and the gateway registers what a reconnect does.
 */
public final class GatewayConnection {

  private static final Logger LOG = LogManager.getLogger(GatewayConnection.class);
  private static final GatewayConnection INSTANCE = new GatewayConnection();

  private volatile Runnable reconnectHandler;

  private GatewayConnection() {
  }

  public static GatewayConnection getInstance() {
    return INSTANCE;
  }

  /** Sets the task that drops and re-opens the gateway's connections. */
  public void setReconnectHandler(Runnable handler) {
    reconnectHandler = handler;
  }

  /** Drops and re-opens the gateway's connections; logs and does nothing when none is registered. */
  public void reconnect() {
    Runnable handler = reconnectHandler;
    if (handler == null) {
      LOG.info("reconnect requested with no gateway connection registered");
      return;
    }
    handler.run();
  }
}

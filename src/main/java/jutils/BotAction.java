package jutils;

/**
 * A pending request that can be given up: destroying it disposes of the handler of its answer.
 */
public class BotAction {
  private volatile Object handler;
  private volatile boolean destroyed;

  /** The object that handles the answer; disposed of at once when the action is already destroyed. */
  public synchronized void setHandler(Object handler) {
    this.handler = handler;
    if (destroyed) {
      StringUtils.dispose(handler);
    }
  }

  /** Gives the request up. */
  public synchronized void destroy() {
    destroyed = true;
    Object h = handler;
    handler = null;
    if (h != null) {
      StringUtils.dispose(h);
    }
  }

  public boolean isDestroyed() {
    return destroyed;
  }
}

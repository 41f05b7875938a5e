package twslaunch.jutils;

/**
 * The state of one download: done or not, and the error that stopped it.
 */
public class DownloadHandle {
  private volatile boolean done;
  private volatile Throwable error;

  public boolean isDone() {
    return done;
  }

  public boolean hasError() {
    return error != null;
  }

  public Throwable getError() {
    return error;
  }

  void finish(Throwable failure) {
    error = failure;
    done = true;
  }
}

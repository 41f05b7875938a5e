package twslaunch.jutils;

/**
 * The outcome of a copy or download: whether it succeeded and what went wrong.
 */
public class DownloadResult {
  private volatile boolean success;
  private volatile Throwable error;

  public boolean isSuccess() {
    return success;
  }

  public Throwable getError() {
    return error;
  }

  void succeed() {
    success = true;
    error = null;
  }

  void fail(Throwable e) {
    success = false;
    error = e;
  }
}

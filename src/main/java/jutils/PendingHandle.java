package jutils;

/**
 * The pending answer of a request: completed once.
 */
public class PendingHandle {
  private volatile boolean done;
  private volatile Object result;

  /** Records the answer; later answers are ignored. */
  public synchronized void complete(Object result) {
    if (!done) {
      this.result = result;
      done = true;
    }
  }

  public boolean isDone() {
    return done;
  }

  public Object getResult() {
    return result;
  }
}

package jutils.thread;

/**
 * An {@link AnimationTask} of a window: its end goes to {@link #onEnd}; destroying it stops it and
 * calls {@link #onHide}.
 */
public abstract class Animator<W> extends AnimationTask<W> {
  protected Animator(W window, int steps, int intervalMillis) {
    super(window, steps, intervalMillis);
  }

  public W getWindow() {
    return getTarget();
  }

  @Override
  protected void onFinished() {
    onEnd();
  }

  protected void onEnd() {
  }

  /** Stops the animation and hides what it shows. */
  public void destroy() {
    cancel();
    onHide();
  }

  protected void onHide() {
  }
}

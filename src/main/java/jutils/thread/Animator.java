package jutils.thread;

/**
 * An {@link AnimationTask} of a window: its end goes to {@link #onEnd}; destroying it stops it and
 * calls {@link #onHide}.
 */
public abstract class Animator<W> extends AnimationTask<W> {
  protected Animator(W window, int steps, int intervalMillis) {
    super(window, steps, intervalMillis);
  }

  private volatile boolean stopped = true;

  public W getWindow() {
    return getTarget();
  }

  /** Runs the animation from its start. */
  public void play() {
    stopped = false;
    start();
  }

  /** Goes straight to the end without animating. */
  public void skip() {
    super.cancel();
    stopped = true;
    onEnd();
  }

  /** Stops the animation where it is; the end hooks do not run. */
  public void stop() {
    stopped = true;
    super.cancel();
  }

  /** Whether the animation is not playing: never started, stopped, skipped or ended. */
  public boolean isStopped() {
    return stopped;
  }

  @Override
  protected void finish() {
    if (!stopped) {
      stopped = true;
      super.finish();
    }
  }

  @Override
  protected void onFinished() {
    onEnd();
  }

  protected void onEnd() {
  }

  @Override
  protected void applyProgress(double progress) {
    step(progress);
  }

  /** One step of the animation; progress goes from just above 0 to 1. */
  protected void step(double progress) {
  }

  /** Stops the animation and hides what it shows. */
  public void destroy() {
    stopped = true;
    super.cancel();
    onHide();
  }

  protected void onHide() {
  }
}

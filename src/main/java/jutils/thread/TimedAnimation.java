package jutils.thread;

/**
 * An {@link AnimationTask} whose steps go to {@link #step}.
 */
public abstract class TimedAnimation<T> extends AnimationTask<T> {
  protected TimedAnimation(T target, int steps, int intervalMillis) {
    super(target, steps, intervalMillis);
  }

  private boolean autoReset;
  private boolean finished;

  /** Whether the animation may run again once it has finished; otherwise it runs once. */
  public void setAutoReset(boolean autoReset) {
    this.autoReset = autoReset;
  }

  public boolean isAutoReset() {
    return autoReset;
  }

  /** Runs the animation from its start. */
  public void play() {
    start();
  }

  /** Whether the animation is not running. */
  public boolean isIdle() {
    return !isRunning();
  }

  @Override
  public void start() {
    if (finished && !autoReset) return;
    finished = false;
    super.start();
  }

  /** Puts the animation back to its first step, so a finished one may run again. */
  @Override
  public void reset() {
    finished = false;
    super.reset();
  }

  @Override
  protected void finish() {
    finished = true;
    super.finish();
  }

  @Override
  protected void applyProgress(double progress) {
    step(progress);
  }

  /** One step; progress goes from just above 0 to 1. */
  protected void step(double progress) {
  }
}

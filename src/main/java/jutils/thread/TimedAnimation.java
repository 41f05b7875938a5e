package jutils.thread;

/**
 * An {@link AnimationTask} whose steps go to {@link #step}.
 */
public abstract class TimedAnimation<T> extends AnimationTask<T> {
  protected TimedAnimation(T target, int steps, int intervalMillis) {
    super(target, steps, intervalMillis);
  }

  @Override
  protected void applyProgress(double progress) {
    step(progress);
  }

  /** One step; progress goes from just above 0 to 1. */
  protected void step(double progress) {
  }
}

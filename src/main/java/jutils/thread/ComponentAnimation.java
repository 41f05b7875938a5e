package jutils.thread;

/**
 * An {@link AnimationTask} of a component whose steps go to {@link #animate} and whose end goes
 * to {@link #afterFinish}.
 */
public abstract class ComponentAnimation<T> extends AnimationTask<T> {
  protected ComponentAnimation(T component, int steps, int intervalMillis) {
    super(component, steps, intervalMillis);
  }

  /** The component being animated. */
  public T getComponent() {
    return getTarget();
  }

  @Override
  protected void applyProgress(double progress) {
    animate(progress);
  }

  protected void animate(double progress) {
  }

  @Override
  protected void onFinished() {
    afterFinish();
  }

  protected void afterFinish() {
  }
}

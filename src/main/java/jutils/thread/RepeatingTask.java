package jutils.thread;

/**
 * An animation of a target made by its owner: a number of steps, an interval apart (see
 * {@link AnimationTask}).
 */
public abstract class RepeatingTask<T> extends AnimationTask<T> {
  private final Object owner;

  protected RepeatingTask(Object owner, T target, int steps, int intervalMillis) {
    super(target, steps, intervalMillis);
    this.owner = owner;
  }

  public void stop() {
    cancel();
  }

  public Object getOwner() {
    return owner;
  }
}

package jutils.thread;

/**
 * An {@link AnimationTask} that can run backwards (progress from 1 to 0) and whose end goes to
 * {@link #end} and {@link #onEnd}.
 */
public abstract class Animation<T> extends AnimationTask<T> {
  private boolean forward = true;

  protected Animation(T target, int steps, int intervalMillis) {
    super(target, steps, intervalMillis);
  }

  /** Runs forward (true) or backward. */
  public void setForward(boolean forward) {
    this.forward = forward;
  }

  public boolean isForward() {
    return forward;
  }

  /** Starts the animation over from its first step in its current direction. */
  public void restart() {
    start();
  }

  /** Turns the direction around and runs the animation over. */
  public void reverse() {
    forward = !forward;
    restart();
  }

  /** Stops the animation where it is, without the end hooks. */
  public void stop() {
    cancel();
  }

  @Override
  protected void advance(double progress) {
    super.advance(forward ? progress : 1 - progress);
  }

  @Override
  protected void onFinished() {
    end();
  }

  protected void end() {
    onEnd();
  }

  protected void onEnd() {
  }
}

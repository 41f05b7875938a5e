package jutils.thread;

import javax.swing.Timer;

/**
 * An animation of a target in steps on the Swing event thread. A subclass overrides the hooks that
 * fit it; each start hook hands on to the next (begin, onStart), each step hook likewise (advance,
 * onProgress, onStep, applyProgress) and each end hook (finish, onFinish, onFinished).
 */
public abstract class AnimationTask<T> implements Runnable {
  private final T target;
  private final int steps;
  private final int intervalMillis;
  private Timer timer;
  private int step;

  protected AnimationTask(T target) {
    this(target, 10, 20);
  }

  /** An animation of the number of steps, the interval in milliseconds apart. */
  protected AnimationTask(T target, int steps, int intervalMillis) {
    this.target = target;
    this.steps = Math.max(1, steps);
    this.intervalMillis = Math.max(1, intervalMillis);
  }

  public T getTarget() {
    return target;
  }

  /** Starts the animation on the event thread; a running one starts over. */
  public void start() {
    cancel();
    step = 0;
    begin();
    timer = new Timer(intervalMillis, e -> tick());
    timer.setCoalesce(true);
    timer.start();
  }

  @Override
  public void run() {
    start();
  }

  /** Stops the animation where it is, without the end hooks. */
  public void cancel() {
    if (timer != null) {
      timer.stop();
      timer = null;
    }
  }

  /** Stops the animation without the end hooks and puts it back to its first step. */
  public void reset() {
    cancel();
    step = 0;
  }

  public boolean isRunning() {
    return timer != null && timer.isRunning();
  }

  private void tick() {
    step++;
    advance(Math.min(1.0, (double) step / steps));
    if (step >= steps) {
      cancel();
      finish();
    }
  }

  protected void begin() {
    onStart();
  }

  protected void onStart() {
  }

  /** One step; progress goes from just above 0 to 1. */
  protected void advance(double progress) {
    onProgress(progress);
  }

  protected void onProgress(double progress) {
    onStep(progress);
  }

  protected void onStep(double progress) {
    applyProgress(progress);
  }

  protected void applyProgress(double progress) {
  }

  protected void finish() {
    onFinish();
  }

  protected void onFinish() {
    onFinished();
  }

  protected void onFinished() {
  }
}

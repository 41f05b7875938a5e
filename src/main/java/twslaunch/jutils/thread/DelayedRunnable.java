package twslaunch.jutils.thread;

/**
 * Work meant to run after a delay (see {@link DelayedTask}).
 */
public interface DelayedRunnable extends Runnable {
}

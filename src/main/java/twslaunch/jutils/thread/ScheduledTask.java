package twslaunch.jutils.thread;

/**
 * Work run later by a scheduler.
 */
public interface ScheduledTask extends Runnable {
}

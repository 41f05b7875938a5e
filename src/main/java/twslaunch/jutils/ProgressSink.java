package twslaunch.jutils;

/**
 * A view of the progress of a long task; disposed of when the task ends.
 */
public interface ProgressSink {
  void dispose();
}

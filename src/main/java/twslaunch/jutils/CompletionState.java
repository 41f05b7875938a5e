package twslaunch.jutils;

/**
 * How far the handling of stored records has come.
 */
public enum CompletionState {
  RECORD_DONE,
  ALL_DONE,
  FAILED
}

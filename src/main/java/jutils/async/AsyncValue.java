package jutils.async;

/**
 * A value that is filled in once an asynchronous request answers; until then it stands in as
 * a placeholder.
 */
public interface AsyncValue {

  /** Whether the answer has arrived. */
  boolean isResolved();
}

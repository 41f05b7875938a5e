package jutils.thread;

/**
 * When a component handles an update: at once on the calling thread, or later on the event thread.
 */
public enum ThreadMode {
  IMMEDIATE,
  DEFERRED
}

package jutils.thread;

/**
 * A flag threads change safely (see {@link ThreadStateGuard}).
 */
public class FlagState extends ThreadStateGuard {
  public FlagState(boolean initial) {
    super(initial);
  }
}

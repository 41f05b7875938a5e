package jutils.thread;

/**
 * A piece of work that gives a result and may fail.
 */
@FunctionalInterface
public interface TaskCallable<T> {
  T call() throws Exception;
}

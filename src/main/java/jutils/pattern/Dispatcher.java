package jutils.pattern;

import java.util.concurrent.Executor;

/**
 * Where the events of a component are handled.
 */
public interface Dispatcher {
  Executor getExecutor();
}

/*
 * Contract for components that can be started and later stopped.
 */
package feature.pnl;

public interface PnLLifecycleListener {
  void start();

  void stop();
}

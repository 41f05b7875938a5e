/*
 * Contract for a benchmark request the manager can register: a registry key, plus the basket
 * request the manager may send for it.
 */
package index;

import tordenex.BasketOrderRecord;

import jutils.ResultListener;

public interface BenchmarkTask extends ResultListener {
  static final String PREFIX = "BENCHMARKER:";

  public String getKey();
  public BasketOrderRecord getRequest();
}

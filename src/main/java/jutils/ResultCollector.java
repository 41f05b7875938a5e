package jutils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the results of several requests; safe to add to from several threads.
 */
public class ResultCollector<T> {
  private final List<T> results = new ArrayList<>();

  public synchronized void add(T result) {
    results.add(result);
  }

  /** A copy of the results so far. */
  public synchronized List<T> getResults() {
    return new ArrayList<>(results);
  }
}

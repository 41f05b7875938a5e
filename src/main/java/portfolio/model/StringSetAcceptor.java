package portfolio.model;

import java.util.Set;

/**
 * StringSetAcceptor is used to process a set of ids
 */
public interface StringSetAcceptor {
  /**
   * Receives a whole set of ids in one call rather than one at a time.
   */
  public abstract void accept(Set<String> dbIds);
}

package portfolio.model;

/**
 * implements a string acceptor
 */
interface StringAcceptor {
  /**
   * Receives a single string; the implementation decides what happens with it.
   */
  public abstract void accept(String s);
}

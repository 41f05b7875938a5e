/*
 * Defines a test that accepts or rejects an order default and reports an integer rank.
 */
package feature.configure.order;

import belvalio.OrderDefault;

public interface OrderCheck {

    abstract public int rank();

    public boolean accepts( OrderDefault od );

}

package veldaren;

/**
 * The order an editor works on, as far as side and short-sale rules need it.
 */
public interface OrderContext
{
    /** The id of the order's contract. */
    int getContractId();
}

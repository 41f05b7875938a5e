package trader.common;

/**
 * A set of non-negative ints (contract ids), as the row filters name it.
 */
public class IntSet extends jutils.IntSet {
}

/*
 * Callback invoked with two int values that returns nothing.
 */
package jtable.basic;

public interface IntPairAction {
    void perform(int first, int second);
}

/*
 * Callback that receives one row range per call as start and end indexes.
 */
package jcolumn.sort;

public interface RangeConsumer {
    void consumeRange(int start, int end);

}

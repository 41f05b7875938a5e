package jclient;

/**
 * Where a cancel request comes from.
 */
public interface CancelSource {

    /** Which orders a cancel is for: all, those of the blotter, or those cut off at a time. */
    enum CancelTag { ALL, BLT, CUT }
}

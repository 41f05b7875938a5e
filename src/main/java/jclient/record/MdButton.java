package jclient.record;

/**
 * A market data button of a navigation bar.
 */
public interface MdButton {
}

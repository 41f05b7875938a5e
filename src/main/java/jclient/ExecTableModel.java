package jclient;

/** Follows the positions of a portfolio as they arrive. */
public interface ExecTableModel {

    /** True once the listener needs no more updates. */
    boolean isFinished();

    /** The number of positions changed from oldCount to newCount. */
    void onCountChanged( int oldCount, int newCount);

    void onPosition( PositionUpdate position);
}

package feature.tape.navigation;

import javax.swing.event.ChangeListener;

import cybezo.settings.TapeColumn;

/** The values the tape's columns show for the rows of one request. */
interface TapeColumnModel {

    /** The id of the request whose rows are shown. */
    int getRequestId();

    int getRowCount();

    /** Whether the model fills the column. */
    boolean isShown(TapeColumn column);

    /** The value of the column in the row; null for a column the model does not fill. */
    Object getValueAt(int row, TapeColumn column);

    /** Sets the listener told when the rows change. */
    void setListener(ChangeListener listener);
}

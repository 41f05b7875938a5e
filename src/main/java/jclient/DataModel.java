package jclient;

/**
 * A model of rows and columns of values, as a view reads it.
 */
public interface DataModel {

    int getRowCount();

    int getColumnCount();

    Object getValueAt(int row, int column);
}

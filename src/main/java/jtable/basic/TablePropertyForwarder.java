/*
 * Listener that hands each property change event, together with its TableView, to
 * TableView.handlePropertyChange.
 */
package jtable.basic;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/*default*/
class TablePropertyForwarder implements PropertyChangeListener {
    final TableView table;

    TablePropertyForwarder(TableView table) {
        this.table = table;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        TableView.handlePropertyChange(table, evt);
    }
}

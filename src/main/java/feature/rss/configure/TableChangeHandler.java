/*
 * Passes the panel's current selection to its handler when rows are inserted or deleted. Other
 * event types are ignored, including the UPDATE type of a whole-table TableModelEvent.
 */
package feature.rss.configure;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeHandler implements TableModelListener {
    final ContractListPanel owner;

    TableChangeHandler(ContractListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void tableChanged(TableModelEvent event) {
        switch (event.getType()) {
            case TableModelEvent.DELETE:
            case TableModelEvent.INSERT:
                // When no handler is set, there is no one to notify.
                if (ContractListPanel.getHandler(owner) != null) {
                   (ContractListPanel.getHandler(owner)).handle(ContractListPanel.getSelection(owner));
                }
                break;
            default:
                break;
        }
    }
}

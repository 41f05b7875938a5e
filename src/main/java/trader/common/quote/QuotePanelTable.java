package trader.common.quote;

import javax.swing.DefaultCellEditor;

import jclient.Contract2;

/**
 * The rows table of a quote panel as its owner drives it: whether its symbol cells can be edited,
 * the editor symbols are typed into, and whether it follows updates of the panel's contract.
 */
public class QuotePanelTable {

    private final QuotePanel panel;
    private boolean editingEnabled;
    private boolean active;
    private Contract2 contract;

    QuotePanelTable(QuotePanel panel) {
        this.panel = panel;
    }

    /** Lets the user type symbols into the rows, or stops any edit and keeps the rows read-only. */
    public void setEditingEnabled(boolean enabled) {
        editingEnabled = enabled;
        jtable.basic.TableView<Object> table = QuotePanel.getTable(panel);
        if (enabled) {
            table.setDefaultEditor(Object.class, getSymbolEditor());
        } else {
            if (table.isEditing()) {
                table.getCellEditor().cancelCellEditing();
            }
            table.setDefaultEditor(Object.class, null);
        }
    }

    public boolean isEditingEnabled() {
        return editingEnabled;
    }

    /** The editor of the symbol cells: the rows' editable combo box. */
    public DefaultCellEditor getSymbolEditor() {
        return (DefaultCellEditor) panel.getInnerTable().getCellEditor();
    }

    /** Starts following the contract's updates and shows the rows as they are now. */
    public void activate() {
        active = true;
        QuotePanel.applyRefresh(panel, true);
    }

    /** Stops following updates until activated again. */
    public void deactivate() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    /** Shows the contract in the rows; while active the rows are redrawn at once. */
    public void update(Contract2 newContract) {
        if (Contract2.isEmpty(newContract)) {
            return;
        }
        if (newContract != contract) {
            contract = newContract;
            panel.getInnerTable().addContract(newContract);
        }
        if (active) {
            QuotePanel.applyRefresh(panel, false);
        }
    }

    /** The contract shown last; null before the first update. */
    public Contract2 getContract() {
        return contract;
    }
}

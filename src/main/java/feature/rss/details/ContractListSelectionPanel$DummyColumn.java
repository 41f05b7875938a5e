package feature.rss.details;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.Contract2;
import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

/**
 * Narrow blank leading column of a contract list, keeping the symbols off the table's edge.
 */
class ContractListSelectionPanel$DummyColumn extends NonEditableColumn<Contract2, CellContext<Contract2>> {
    private static final int WIDTH = 5;

    /** The owner argument is ignored. */
    ContractListSelectionPanel$DummyColumn(Object owner) {
        super(-1, "", WIDTH);
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext<Contract2> cell) {
        return ContractTablePanel.getRenderer();
    }

    @Override
    public void renderValue(CellContext<Contract2> cell, Contract2 contract, Component component, boolean selected, boolean focus) {
        ((JLabel) component).setText("");
    }

    @Override
    public int getMaxWidth() {
        return WIDTH;
    }
}

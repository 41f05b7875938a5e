package jcolumn;

import java.awt.Component;

import javax.swing.JComponent;

import jclient.Contract2;

/**
 * Marks a rendered cell with the contract it shows: the cell's tooltip names the contract. A cell
 * without a contract loses any tooltip left from an earlier use of the renderer.
 */
public final class ContractCellDecorator {

    private ContractCellDecorator() {
    }

    /** Gives the cell the contract's description as tooltip, or none for a null contract. */
    public static void decorate(Component component, Contract2 contract) {
        if (!(component instanceof JComponent)) {
            return;
        }
        String text = null;
        if (contract != null) {
            text = contract.getDescription();
            if (text == null || text.isEmpty()) {
                text = contract.getSymbol();
            }
        }
        ((JComponent) component).setToolTipText(text == null || text.isEmpty() ? null : text);
    }
}

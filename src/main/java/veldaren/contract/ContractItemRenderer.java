package veldaren.contract;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import jclient.Contract2;

/**
 * Renders the contracts of a contract list or combo: the contract's display name, with its
 * description as the tooltip. Other items show as their text.
 */
public class ContractItemRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Object shown = value;
        String tip = null;
        if (value instanceof Contract2) {
            Contract2 contract = (Contract2) value;
            shown = Contract2.isNull(contract) ? "" : contract.getDisplayName();
            tip = Contract2.isNull(contract) ? null : contract.getDescription();
        }
        Component component = super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
        setToolTipText(tip);
        return component;
    }
}

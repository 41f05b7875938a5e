package pelbetec;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import jclient.Contract2;

import trader.common.tag.Tag;

/**
 * Lets the user enter the CUSIP of a bond contract: the nine characters are checked with their
 * check digit, kept with the contract, and the table showing it is redrawn.
 */
public final class EnterCusipAction {

    public static final EnterCusipAction INSTANCE = new EnterCusipAction();

    private EnterCusipAction() {
    }

    /** Asks for the CUSIP of the contract and keeps it; the table model is redrawn. */
    public static boolean show(Contract2 contract, TableModel model, Object item) {
        return perform(contract, model, item);
    }

    /** As show; item is the row the contract is shown in, or null. */
    public static boolean perform(Contract2 contract, TableModel model, Object item) {
        if (Contract2.isEmpty(contract)) {
            return false;
        }
        Component parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        String current = contract.getCusip() == null ? "" : contract.getCusip();
        while (true) {
            Object typed = JOptionPane.showInputDialog(parent, "CUSIP of " + contract.getSymbol() + ":", "Enter CUSIP",
                    JOptionPane.PLAIN_MESSAGE, null, null, current);
            if (typed == null) {
                return false;
            }
            String cusip = typed.toString().trim().toUpperCase();
            if (isValidCusip(cusip)) {
                contract.setCusip(cusip);
                if (model instanceof AbstractTableModel) {
                    ((AbstractTableModel) model).fireTableDataChanged();
                }
                return true;
            }
            JOptionPane.showMessageDialog(parent, "A CUSIP has nine letters and digits, the last a check digit.",
                    "Enter CUSIP", JOptionPane.WARNING_MESSAGE);
            current = cusip;
        }
    }

    /** Whether the text is a CUSIP: eight letters or digits (or *, @, #) and the matching check digit. */
    public static boolean isValidCusip(String cusip) {
        if (cusip == null || cusip.length() != 9 || !Character.isDigit(cusip.charAt(8))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 8; i++) {
            char c = cusip.charAt(i);
            int v;
            if (Character.isDigit(c)) {
                v = c - '0';
            } else if (c >= 'A' && c <= 'Z') {
                v = c - 'A' + 10;
            } else if (c == '*') {
                v = 36;
            } else if (c == '@') {
                v = 37;
            } else if (c == '#') {
                v = 38;
            } else {
                return false;
            }
            if (i % 2 == 1) {
                v *= 2;
            }
            sum += v / 10 + v % 10;
        }
        return (10 - sum % 10) % 10 == cusip.charAt(8) - '0';
    }

    /**
     * A menu item that asks for the CUSIP of the contract of the selected row of the current page
     * of the main window the menu is in (elsewhere, of the focused table); a contract not known by
     * a CUSIP is said to need none.
     */
    public JMenuItem createLabeledMenuItem(Object hotkeyMgr, Tag tag, boolean enabled) {
        JMenuItem item = new JMenuItem(tag.getText());
        item.setActionCommand(tag.getKey());
        item.setEnabled(enabled);
        item.addActionListener(e -> {
            jclient.MainWindow window = HotkeyAction.findAncestor(jclient.MainWindow.class, item);
            jclient.BlotterComponent page = window == null ? null : window.currentPage();
            Component focus = page != null ? page.getCustomTable() : KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (focus instanceof javax.swing.JTable) {
                javax.swing.JTable table = (javax.swing.JTable) focus;
                int row = table.getSelectedRow();
                Object value = row < 0 ? null : table.getModel() instanceof jtable.basic.CellContext
                        ? ((jtable.basic.CellContext<?>) table.getModel()).getRowAt(table.convertRowIndexToModel(row)) : null;
                Contract2 contract = value instanceof jclient.OrderRow ? ((jclient.OrderRow) value).getContract()
                        : value instanceof jalrotor.portfolio.PortfolioPosition
                        ? ((jalrotor.portfolio.PortfolioPosition) value).getPosition().getContract() : null;
                if (contract != null && contract.hasCusip()) {
                    perform(contract, table.getModel(), value);
                } else if (contract != null) {
                    JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
                            contract.getSymbol() + " is not known by a CUSIP and needs none.", tag.getText(), JOptionPane.INFORMATION_MESSAGE);
                }
            }
        });
        return item;
    }
}

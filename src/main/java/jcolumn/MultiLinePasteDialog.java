package jcolumn;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jclient.CustomTable;

import jtable.layout.LayoutTableView;

import trader.common.data.table.IUserInputAcceptor;
import trader.common.data.table.PortfolioDataModel;
import trader.common.tag.Tags;

/**
 * Asks, when several lines were pasted into the symbol editor, whether each line is to be added
 * as a row of its own. On confirmation every non-blank line goes to the table's data model as a
 * symbol.
 */
class MultiLinePasteDialog {
    private final String[] lines;
    private final CustomTable table;

    MultiLinePasteDialog(String[] lines, CustomTable table) {
        this.lines = lines;
        this.table = table;
    }

    /** Shows the question; does nothing for a table that takes no entered symbols. */
    void open() {
        PortfolioDataModel model = table != null && table.getModel() instanceof LayoutTableView
                ? ((LayoutTableView<?>) table.getModel()).getDataModel() : null;
        if (model == null) {
            return;
        }
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        JList<String> list = new JList<>(lines);
        list.setVisibleRowCount(Math.min(lines.length, 10));
        Component parent = SwingUtilities.getWindowAncestor(table);
        int answer = JOptionPane.showConfirmDialog(parent,
                new Object[] { Tags.MULTI_LINE_WARNING.getText(), new JScrollPane(list) },
                Tags.MULTIPLE.getText(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (answer != JOptionPane.OK_OPTION) {
            return;
        }
        for (String line : lines) {
            String symbol = line == null ? "" : line.trim();
            if (!symbol.isEmpty()) {
                model.acceptSymbol(symbol, null, IUserInputAcceptor.SymbolInfo.SELECT_PRODUCT);
            }
        }
    }
}

package talrenex;

import javax.swing.JMenuItem;

import ji18n.Language;

import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionProvider;

/**
 * The row popup of an execution table: beside copying, it opens or closes a grouped row and marks
 * rows. The table's selection provider gives the selection of the row under the menu.
 */
class ExecRowPopupMenu extends RowPopupMenu {
    private static final long serialVersionUID = 1L;
    final ExecReportTable table;
    final SelectionProvider selections;
    private final JMenuItem expandItem = new JMenuItem(Language.get("Expand"));
    private final JMenuItem markItem = new JMenuItem(Language.get("Mark"));

    ExecRowPopupMenu(ExecReportTable table, SelectionProvider selections, ExecTableModel2 model) {
        super(table, model, ExecutionBasicPopup.PopupOriginator.OTHER);
        this.table = table;
        this.selections = selections;
        expandItem.addActionListener(e -> toggleExpanded());
        markItem.addActionListener(e -> toggleMarked());
        add(expandItem);
        add(markItem);
    }

    @Override
    public void update() {
        super.update();
        PortfolioRow row = firstRow();
        boolean group = row != null && row.isGroup();
        expandItem.setVisible(group);
        if (group) {
            expandItem.setText(Language.get(row.isExpanded() ? "Collapse" : "Expand"));
        }
        markItem.setEnabled(row != null);
        if (row != null) {
            markItem.setText(Language.get(row.isMarked() ? "Unmark" : "Mark"));
        }
    }

    /** The selection of the row under the menu, as hotkeys and linked windows see it. */
    HotkeySelection2[] getSelections() {
        return selections.getSelections(null);
    }

    private PortfolioRow firstRow() {
        PortfolioRow[] rows = getRows();
        return rows.length == 0 ? null : rows[0];
    }

    private void toggleExpanded() {
        PortfolioRow row = firstRow();
        if (row == null) {
            return;
        }
        int index = getModel().getRows().indexOf(row);
        if (row.isExpanded()) {
            ExecReportTable.handleCollapseRow(table, index, false);
        } else {
            ExecReportTable.handleExpandRow(table, index, false);
        }
        ExecReportTable.handleRefreshOwner(table);
    }

    private void toggleMarked() {
        for (PortfolioRow row : getRows()) {
            row.setMarked(!row.isMarked());
        }
        table.repaint();
    }
}

package talrenex;

import java.awt.Rectangle;

/**
 * Runs once the model has listed the children of an expanded row: the row stays selected and as
 * many of its children as fit are scrolled into view.
 */
class ExpandTask implements Runnable {
    final ExecReportTable table;
    final PortfolioRow row;

    ExpandTask(ExecReportTable table, PortfolioRow row) {
        this.table = table;
        this.row = row;
    }

    @Override
    public void run() {
        ExecTableModel2 model = ExecReportTable.modelOf(table);
        int index = model.getRows().indexOf(row);
        if (index < 0) {
            return;
        }
        int last = index;
        while (last + 1 < model.getRowCount() && model.getRowAt(last + 1).isDescendantOf(row)) {
            last++;
        }
        table.getSelectionModel().setSelectionInterval(index, index);
        Rectangle area = table.getCellRect(index, 0, true).union(table.getCellRect(last, 0, true));
        table.scrollRectToVisible(area);
    }
}

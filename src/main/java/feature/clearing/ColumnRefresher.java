package feature.clearing;

import jcolumn.EditableCell;

import jtable.basic.CellContext;

/** Repaints the cell the processor's column is editing, in the table that shows it. */
final class ColumnRefresher implements Runnable {
    private final ClearingProcessor processor;

    ColumnRefresher(ClearingProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void run() {
        EditableCell column = ClearingProcessor.getColumn(processor);
        CellContext<?> context = column == null ? null : column.getCellContext();
        if (context != null) {
            context.repaint();
        }
    }
}

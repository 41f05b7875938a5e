/*
 * Holds the column types shared by the accounts view's two tables and is never instantiated.
 * IconColumn draws a row's icon from an IconValue and hands any click on it to that IconValue.
 * AccountColumn and AccountAliasColumn render the text from getDisplayText. DummyColumn renders
 * blank cells. Each column gets its width through the supplier it passes to the SizeHint base:
 * IconColumn a fixed 22, DummyColumn the caller's supplier, and the two text columns null, so
 * SizeHint's rule for a missing supplier applies.
 */
package feature.advisorsetup.groups;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.function.IntSupplier;

import javax.swing.Icon;
import javax.swing.JLabel;

import jtable.basic.CellContext;

/**
 * The columns shared by the two account tables of the accounts view.
 */
final class AccountsTableModel {

    private AccountsTableModel() {
    }

    /** Icon of a row and what a click on it does. */
    interface IconValue {
        /**
         * Asked each time the row's icon cell is rendered, so the icon can differ from row to row.
         */
        Icon iconFor(AllocationRow row);

        /**
         * Called by IconColumn.onCellClicked with the row of the clicked cell, for every click on
         * that cell.
         */
        void onClick(AllocationRow row);
    }

    /** Narrow column with the row's icon; a click on it runs the icon's action. */
    static class IconColumn<R extends AllocationRow> extends AccountsTableModel$SizeHintNonEditableColumn<R, CellContext<R>> {
        /**
         * The preferred width in pixels that the supplier reports, so getPreferredWidth returns 22
         * whatever the table's contents.
         */
        private static final int WIDTH = 22;

        private final IconValue value;

        IconColumn(IconValue value) {
            super(() -> WIDTH);
            this.value = value;
        }

        @Override
        public void configureRenderer(CellContext<R> context, R row, Component cell, boolean selected, boolean focus) {
            // Only a JLabel renderer is filled in; any other component is left as it comes.
            if (cell instanceof JLabel) {
                JLabel label = (JLabel) cell;
                // The text is blanked so the cell shows the icon alone, centred.
                label.setText("");
                label.setIcon(value.iconFor(row));
                label.setHorizontalAlignment(JLabel.CENTER);
            }
        }

        @Override
        public void onCellClicked(CellContext<R> context, R row, MouseEvent e) {
            // No check on button or click count: any click reaching the cell runs the icon's
            // action.
            value.onClick(row);
        }
    }

    /** The account id of the row. */
    static class AccountColumn<R extends AllocationRow> extends AccountsTableModel$SizeHintNonEditableColumn<R, CellContext<R>> implements PercentLookup {
        final GroupTotals totals;

        AccountColumn(GroupTotals totals) {
            // With a null supplier the width is whatever SizeHint gives for a missing supplier.
            super(null);
            this.totals = totals;
        }

        @Override
        public String getDisplayText(AllocationRow row) {
            // Both the rendered cell and PercentLookup.format take this value, so the copied text
            // matches what is shown.
            return row.getAliasName();
        }

        @Override
        public void configureRenderer(CellContext<R> context, R row, Component cell, boolean selected, boolean focus) {
            if (cell instanceof JLabel) {
                ((JLabel) cell).setText(getDisplayText(row));
                ((JLabel) cell).setIcon(null);
            }
        }
    }

    /** The alias the advisor gave the row's account. */
    static class AccountAliasColumn<R extends AllocationRow> extends AccountsTableModel$SizeHintNonEditableColumn<R, CellContext<R>> implements PercentLookup {
        final GroupTotals totals;

        AccountAliasColumn(GroupTotals totals) {
            super(null);
            this.totals = totals;
        }

        @Override
        public String getDisplayText(AllocationRow row) {
            // Both the rendered cell and PercentLookup.format take this value, so the copied text
            // matches what is shown.
            return row.getDescription();
        }

        @Override
        public void configureRenderer(CellContext<R> context, R row, Component cell, boolean selected, boolean focus) {
            if (cell instanceof JLabel) {
                ((JLabel) cell).setText(getDisplayText(row));
                ((JLabel) cell).setIcon(null);
            }
        }
    }

    /** Empty column that keeps the table's columns in line with the header row above it. */
    static class DummyColumn<R extends AllocationRow> extends AccountsTableModel$SizeHintNonEditableColumn<R, CellContext<R>> {
        DummyColumn(IntSupplier width) {
            // The caller supplies the width, so the blank column can match the header column it
            // lines up with.
            super(width);
        }

        @Override
        public void configureRenderer(CellContext<R> context, R row, Component cell, boolean selected, boolean focus) {
            if (cell instanceof JLabel) {
                ((JLabel) cell).setText("");
                ((JLabel) cell).setIcon(null);
            }
        }
    }
}

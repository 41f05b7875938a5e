package feature.optionseries;

import javax.swing.JTable;

import pelbetec.selection.SelectionContext;

/** Selection helpers of the option series views; a series is shown in a table. */
public final class OptionSeriesUtil {
    private OptionSeriesUtil() {
    }

    /** Whether rows of the series are selected. */
    public static boolean isSelected(Object series) {
        return series instanceof JTable && ((JTable) series).getSelectedRowCount() > 0;
    }

    /** Makes the series the selection of the context and gives it the focus. */
    public static void select(SelectionContext context, Object series) {
        if (!(series instanceof JTable)) {
            return;
        }
        context.setFrame(series);
        ((JTable) series).requestFocusInWindow();
    }
}

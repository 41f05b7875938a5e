/*
 * Marks ExerciseRow rows with the option exercise icon and shows the row's own exercise
 * description as the tooltip.
 */
package jcolumn;

import javax.swing.Icon;

import feature.optionexercise.data.ExerciseRow;

import trader.common.Icons;

final class OptionExerciseDataColumn extends IconRenderer {

    OptionExerciseDataColumn() {
        super(null);
    }

    @Override
    protected Icon getIcon(ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return Icons.optionExerciseIcon.getIcon();
    }

    @Override
    protected boolean isEmphasized() {
        return true;
    }

    @Override
    protected String formatText(String text, ColumnOptions options, ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return ""; // suppress static text
    }

    @Override
    protected boolean isApplicable(ExchangeCurrency rowExchangeCurrency) {
        // Rows that are not ExerciseRow never qualify. In release mode the row must also report
        // isOptionExercise; other modes accept every ExerciseRow.
        return rowExchangeCurrency instanceof ExerciseRow
               && (!Column.isReleaseMode() || ((ExerciseRow)rowExchangeCurrency).isOptionExercise());
    }

    @Override
    protected String getTooltip(ExchangeCurrency rowExchangeCurrency) {
        // Outside debug mode, rows that are not ExerciseRow get a null tooltip.
        return Column.isDebugMode() || (rowExchangeCurrency instanceof ExerciseRow)
               ? ((ExerciseRow)rowExchangeCurrency).getExerciseDescription()
               : null;
    }
}

/*
 * Chooses which visible columns of a table result set go into a template and records them.
 * collectColumns walks every model column, skips hidden ones and asks createColumn whether each
 * column should be kept; every kept column is both returned and appended to the shared columns
 * list, and its sizeOf is added to columnCount. That state is never cleared, so repeated collect
 * calls on one instance accumulate columns, and findColumn searches all of them by model column
 * index. The static helpers expose these private members to other classes in the package.
 */
package feature.bot.ui.template;

import feature.bot.statemachine.commands.datamodels.TableResultSet;
import feature.font.FontType;

import java.util.ArrayList;
import java.util.List;

import jcolumn.Column;

import jtable.basic.IColumn;

import jtable.jtsrow.TableRow;

import jutils.StringJoiner2;

class ColumnCollector {

  private final List<TemplateColumn> columns = new ArrayList<>();
  private int columnCount;

  private List<TemplateColumn> getColumns() {
    return columns;
  }

  private int getColumnCount() {
    return columnCount;
  }

  private List<TemplateColumn> collectColumns(final TableResultSet<? extends TableRow> table,
      final FontType fontClass, final boolean isPadded, final boolean isBold, final boolean isCondensed) {
    final List<TemplateColumn> list = new ArrayList<>();

    // The loop's columnCount is a local holding the model's column count; the field of the same
    // name changes only in createColumn.
    for(int colIndex = 0, columnCount = table.getModel().getColumnCount(); colIndex < columnCount; colIndex++) {
      final IColumn column = table.getColumn(colIndex);

      if(!table.isVisible(column)) {
        continue;
      }

      final TemplateColumn info = 
          createColumn(column, colIndex, table, fontClass, isPadded, isBold, isCondensed);
      if(info != null) {
        list.add(info);
      }
    }
    return list;
  }

  public TemplateColumn findColumn(final int columnId) {
    for(final TemplateColumn i : columns) { if(i.getIndex() == columnId) { return i; }}
    return null;
  }

  private TemplateColumn createColumn(final IColumn column, final int colIndex, 
      final TableResultSet<? extends TableRow> table,
      final FontType fontClass, final boolean cropText, final boolean isBold, final boolean isCondensed) {
    // A true cropText keeps the column without inspecting it. Otherwise a Column whose id is in
    // the required set is kept, and any other column is kept once some row holds a value that is
    // non-null and not an empty String, with the scan stopping at the first such row. For example,
    // a column whose three rows are all null or empty strings is dropped.
    boolean hasData = cropText;

    if(!cropText) {
      hasData = column instanceof Column
          && CellValueCalculator.getRequiredColumnIds().contains(((Column)column).getColumnId());
      if(hasData) {
        hasData = true;
      } else {
        for(int rowIndex = 0, rowCount = table.getRowCount(); rowIndex < rowCount; rowIndex++) {
          final Object value = table.getValueAt(rowIndex, colIndex);
          final boolean hasData_ = 
              value instanceof String ?
                  !StringJoiner2.isEmpty((String)value) :
                  value != null;

          if (hasData_) {
            hasData = true;
            break;
          }
        }
      }
    }

    // An empty column is kept only for a single row when it is not bold.
    if(!hasData && (table.getRowCount() != 1 || isBold)) {
      return null;
    }

    final TemplateColumn templateColumn =
        new TemplateColumn(column, fontClass, colIndex, isCondensed, null);
    // Adds the column's sizeOf to the running total, not 1 per column.
    columnCount += TemplateColumn.sizeOf(templateColumn);
    columns.add(templateColumn);
    return templateColumn;
  }

  static List collect(ColumnCollector columnCollector, TableResultSet aggregation, FontType font, boolean cropText, boolean isBold, boolean isCondensed) {
    return columnCollector.collectColumns(aggregation, font, cropText, isBold, isCondensed);
  }

  static List getColumnsOf(ColumnCollector columnCollector) {
    return columnCollector.getColumns();
  }

  static int getColumnCountOf(ColumnCollector columnCollector) {
    return columnCollector.getColumnCount();
  }
}

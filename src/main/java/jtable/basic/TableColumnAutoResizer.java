package jtable.basic;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jtable.basic.AutoResizeTableColumns.Mode;
import jutils.StringUtils;

/**
 * Resizes the columns of a table according to the preferred widths of their cell contents.
 * When registered as a property change listener, it re-runs the auto resize whenever new
 * column names appear.
 */
public class TableColumnAutoResizer implements PropertyChangeListener {
  /**
   * Only the presence of this client property is checked, never its value.
   */
  private static final String IGNORE_AUTO_RESIZE_KEY = "AutoResizeTableColumns.ignore_auto_resize";
  private static final String OVERRIDE_MIN_WIDTH_KEY = "OVERRIDE_MINIMUM_WIDTH_KEY";

  protected static final int DEFAULT_MIN_WIDTH = 40;
  protected static final int MAX_WIDTH = 485;

  /**
   * Shared by all instances; onColumnsChanged does nothing until setEnabled(true) is called.
   */
  private static boolean enabled = false;
  private final PageColumnModel table;
  private String[] columnNames = null;

  public PageColumnModel getTable() {
    return table;
  }

  public TableColumnAutoResizer(PageColumnModel table) {
    this.table = table;
    // Baseline for the first name comparison in ColumnNamesUpdater.
    columnNames = getColumnNames();
  }

  public static void setEnabled(boolean enabled) {
    TableColumnAutoResizer.enabled = enabled;
  }

  /**
   * Ignores or not the autoresize of the table.
   * @param table The table whose behavior is modified
   * @param ignore If set to true the table will be ignored
   * @return Whether the table was previously ignored
   */
  public static boolean setAutoResizeIgnored(JTable table, boolean ignore) {
    // Storing null removes the client property, so "ignored" means the key is present.
    boolean oldValue = table.getClientProperty(IGNORE_AUTO_RESIZE_KEY) != null;
    table.putClientProperty(IGNORE_AUTO_RESIZE_KEY, ignore ? Boolean.TRUE : null);
    return oldValue;
  }

  public static void setOverrideMinimumWidth(JTable table, Integer minimumWidth) {
    table.putClientProperty(OVERRIDE_MIN_WIDTH_KEY, minimumWidth);
  }

  public static Integer getOverrideMinimumWidth(JTable table) {
    return (Integer)table.getClientProperty(OVERRIDE_MIN_WIDTH_KEY);
  }

  /**
   * Runs the auto resize if the computed width of any column is not less than its current width.
   */
  public void adjustColumns(
      PageColumnModel table,
      boolean emptyBack,
      List<String> missingColumns,
      Mode mode,
      RowPredicate predicate) {
    // A null override falls back to DEFAULT_MIN_WIDTH (40).
    Integer overrideMinWidth = getOverrideMinimumWidth(table);
    if( overrideMinWidth == null )
      overrideMinWidth = DEFAULT_MIN_WIDTH;
    boolean refreshNeeded = false;
    int colCount = table.getColumnModel().getColumnCount();
    for( int i = 0; i < colCount; ++i ) {
      int columnWidth = computeColumnWidth(table, i, overrideMinWidth, predicate);
      int existingWidth = table.getColumnModel().getColumn(i).getWidth();
      // Equality also triggers a resize, so a column that is exactly as wide as its contents is
      // re-run too.
      if( columnWidth >= existingWidth ) {
        refreshNeeded = true;
        break;
      }
    }
    if( refreshNeeded )
      autoResize(table, emptyBack, missingColumns, mode, predicate);
  }

  /**
   * Autoresize the columns adjusting their widths to their contents.
   * Does nothing for a table without rows or when the table lays out its columns itself.
   */
  public void autoResize(
      PageColumnModel table,
      boolean emptyBack,
      List<String> missingColumns,
      Mode mode,
      RowPredicate predicate) {
    boolean handled = false;
    int rows = table.getRowCount();
    // The row check comes before the ColumnLayoutAware hook, so neither path runs on an empty
    // table.
    if( rows == 0 )
      return;
    if( table instanceof ColumnLayoutAware ) {
      ColumnLayoutAware customLayout = (ColumnLayoutAware)table;
      handled = customLayout.layoutColumnAutoResize();
    }
    // Columns fall back to the generic fit when the table declines to lay them out itself.
    if( !handled )
      resizeColumnsToFit(table, emptyBack, missingColumns, mode, predicate);

  }

  protected void resizeColumnsToFit(
      PageColumnModel table,
      boolean emptyBackground,
      List<String> missingColumns,
      Mode mode,
      RowPredicate includePreferredWidthOf) {
    int tableWidth = table.getWidth(), totalUnmovableWidth = 0;
    int totalPreferredWidths = 0;
    int minColumnWidth = 0;
    int[] preferredWidths = new int[table.getColumnCount()];
    boolean[] increasable = new boolean[table.getColumnCount()];
    Integer overrideMinWidth = getOverrideMinimumWidth(table);
    if( overrideMinWidth == null )
      overrideMinWidth = DEFAULT_MIN_WIDTH;
    for( int i = 0; i < table.getColumnModel().getColumnCount(); ++i ) {
      int width = computeColumnWidth(table, i, overrideMinWidth, includePreferredWidthOf);
      preferredWidths[i] = width;
      boolean canIncrease = increasable[i] = table.canIncreaseWidth(i);
      if( !canIncrease ) {
        totalUnmovableWidth += width;
      } else {
        // minColumnWidth sums only the increasable columns.
        minColumnWidth += width;
      }
      totalPreferredWidths += width;
    }
    // Example: tableWidth 600 and preferred widths 200 + 100 give 2.0, or 2.2 with
    // RESERVE_10_PERCENT.
    float scaleFactor = emptyBackground
        ? (float)tableWidth / totalPreferredWidths * (mode == Mode.RESERVE_10_PERCENT ? 1.1f : 1f)
        : 1;
    if( scaleFactor > 1 ) {
      // when growing, only the increasable columns share the remaining width
      if( minColumnWidth != totalPreferredWidths )
        scaleFactor = ((float)(tableWidth - totalUnmovableWidth)) / minColumnWidth;
    }
    // Without an empty background the factor starts at 1. It grows only when the scroll pane's
    // visible width, less the vertical scroll bar and the table insets, exceeds the total
    // preferred width.
    if( !emptyBackground && mode == Mode.NO_LESS_THAN_CURRENT_WIDTH ) {
      JScrollPane scroll = (JScrollPane)SwingUtilities.getAncestorOfClass(
          JScrollPane.class, table);
      if( scroll != null ) {
        int availableWidth = scroll.getWidth() - scroll.getVerticalScrollBar().getWidth();
        Insets insets = table.getInsets();
        if( insets != null )
          availableWidth -= insets.left+insets.right;
        // The visible width is never allowed to exceed the table's own width.
        availableWidth = Math.min(availableWidth, tableWidth);
        if( availableWidth > totalPreferredWidths ) {
          scaleFactor = (availableWidth-totalUnmovableWidth)/((float)minColumnWidth);
        }
      }
    }
    for( int i = 0; i < table.getColumnModel().getColumnCount(); ++i ) {
      // When shrinking or keeping size, every column scales. When growing, unmovable columns keep
      // their preferred width.
      boolean incr = scaleFactor <= 1 || increasable[i];
      // The cast truncates, e.g. 33 * 2.5 = 82.5 becomes 82.
      int scaledWidth = (int)(preferredWidths[i] * (incr ? scaleFactor : 1.0));
      boolean autoMode =
          mode == Mode.DEFAULT ||
          mode == Mode.RESERVE_10_PERCENT;
      table.setAutoReSizeColumnWidth(i, scaledWidth, autoMode);
    }
  }

  public static int computeColumnWidth(PageColumnModel table, int i, int minColumnWidth, RowPredicate includePreferredWidthOf) {
    // The +1 keeps a one-pixel margin over the widest cell. With no included rows the result is 1
    // before clamping with the minimum and MAX_WIDTH.
    int width = 1+maxPreferredWidth(table, i, includePreferredWidthOf);
    return StringUtils.clamp(width, minColumnWidth, MAX_WIDTH);
  }

  /**
   * Computes the maximum preferred width of the column
   * @param column The column whose preferred width must be found
   * @return The maximum width of the cells of the rows accepted by includeRows
   */
  public static int maxPreferredWidth (
      PageColumnModel table,
      int column,
      RowPredicate includeRows) {
    int c = 0;
    for( int i = 0, _c = table.getRowCount(); i < _c; ++i ) {
      if( !includeRows.test(i) )
        continue;
      // Selection state is passed so selected-cell rendering is measured; focus is always passed
      // as false.
      Component preferred =
        table
        .getCellRenderer(i, column).
        getTableCellRendererComponent(table, table.getValueAt(i, column), table.isCellSelected( i, column), false, i, column);
      Dimension dim = preferred.getPreferredSize();
      // Each cell width goes through adjustedIdealWidth before the maximum is taken.
      c = Math.max(c, table.adjustedIdealWidth(column, dim.width));
    }
    return c;
  }

  /**
   * Computes the maximum preferred width of the column
   * @param column The column whose preferred width must be found
   * @return The maximum width of the cells of the rows accepted by includeRows
   */
  public static int maxTablePreferredWidth (
      JTable table,
      int column,
      RowPredicate includeRows) {
    int c = 0;
    for( int i = 0, _c = table.getRowCount(); i < _c; ++i ) {
      if( !includeRows.test(i) )
        continue;
      Component preferred =
        table
        .getCellRenderer(i, column).
        getTableCellRendererComponent(table, table.getValueAt(i, column), table.isCellSelected( i, column), false, i, column);
      Dimension dim = preferred.getPreferredSize();
      // Unlike maxPreferredWidth, the raw renderer width is used with no adjustment.
      c = Math.max(c, dim.width);
    }
    return c;
  }

  /**
   * Called when the names of the columns are detected to have changed.
   */
  protected void onColumnsChanged(final List<String> missingColumns) {
    if( !enabled ) return;
    JRootPane rootPane = SwingUtilities.getRootPane(getTable());
    // Skipped while the table is outside a root pane or marked ignored.
    if( rootPane == null || getTable().getClientProperty(IGNORE_AUTO_RESIZE_KEY) != null ) return;
    // The empty-background flag is passed as true, so columns are scaled to the table width.
    autoResize(getTable(), true, missingColumns, Mode.DEFAULT, RowPredicate.ALL_ROWS);
  }

  private String[] getColumnNames() {
    List<String> names = new ArrayList<>();
    for( int i = 0, cc = getTable().getColumnCount(); i < cc; ++i ) {
      String name = getTable().getColumnName(i);
      // Null names are dropped, so the array can be shorter than the column count.
      if( name != null )
        names.add(name);
    }
    return names.toArray(new String[names.size()]);
  }

  private static List<String> findMissingNames(String[] oldColNames, String[] newColNames) {
    List<String> missingColumns = new ArrayList<>();
    // binarySearch needs sorted input; this sorts the caller's array in place.
    Arrays.sort(oldColNames);
    // The result holds new names absent from the old ones. A duplicated new name is added once per
    // occurrence.
    for( int i = 0; i < newColNames.length; ++i )
      if( Arrays.binarySearch(oldColNames, newColNames[i]) < 0 )
        missingColumns.add(newColNames[i]);
    return missingColumns;
  }

  /**
   * Stretches the table columns so that they cover all the table width
   * @param table The table whose columns will be adjusted so that the total width matches the
   * width of the table
   */
  public static void fillTableWidth(JTable table) {
    TableColumnModel model = table.getColumnModel();
    int leastPossibleWidth = 0;
    // Columns with a positive minimum keep it; only the remainder is scaled.
    for( int i = 0; i < model.getColumnCount(); ++i ) {
      TableColumn col = model.getColumn(i);
      if( col.getMinWidth() > 0 )
        leastPossibleWidth += col.getMinWidth();
    }
    int requestedWidth = table.getWidth()-leastPossibleWidth;
    int columnWidth = model.getTotalColumnWidth()-leastPossibleWidth;
    // Example: width 500, minimums 100, total 700 gives 400 / 600, so a zero-minimum column of 300
    // becomes 200. A zero denominator yields infinity or NaN, and nothing changes.
    double factor = ((double)requestedWidth)/columnWidth;
    // This only ever shrinks; a table already wide enough is left alone.
    if( factor >= 1 ) return;
    if( factor > 0 ) {
      for( int i = 0; i < model.getColumnCount(); ++i ) {
        TableColumn col = model.getColumn(i);
        int desiredWidth = col.getMinWidth();
        if( desiredWidth <= 0 )
          desiredWidth  = (int)Math.round(factor*col.getWidth());
        col.setPreferredWidth(desiredWidth);
        col.setWidth(desiredWidth);
      }
    }
  }

  public static void clearMinWidths(TableColumnModel columnModel) {
    for( int i = 0; i < columnModel.getColumnCount(); ++i ) {
      TableColumn col = columnModel.getColumn(i);
      int previousWidth = col.getMinWidth();
      if( previousWidth > 0 )
        col.setMinWidth(0);
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // The name comparison is deferred rather than run inside the event.
    StringUtils.runLater(new ColumnNamesUpdater(this));
  }

  // Accessors used by ColumnNamesUpdater
  static String[] columnNamesOf(TableColumnAutoResizer resizer) {
    return resizer.getColumnNames();
  }

  static String[] storedColumnNames(TableColumnAutoResizer resizer) {
    return resizer.columnNames;
  }

  static List<String> missingNames(String[] oldColNames, String[] newColNames) {
    return findMissingNames(oldColNames, newColNames);
  }

  static String[] setColumnNames(TableColumnAutoResizer resizer, String[] columnNames) {
    resizer.columnNames = columnNames;
    return columnNames;
  }

}

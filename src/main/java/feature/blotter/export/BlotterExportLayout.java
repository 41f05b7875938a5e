package feature.blotter.export;

import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.stream.Collectors;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;

import jtable.basic.IColumn;
import jtable.row.JtsTableLayout;

import jutils.collection.ArrayCache;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Column layout for blotter exports. As an Observer it mirrors the columns of any Layout it is
 * notified with.
 */
public class BlotterExportLayout extends JtsTableLayout
    implements Observer
{
  private final static Logger logger4 = LogManager.getLogger(BlotterExportLayout.class);

  private static final String LAYOUT_ID = "BLOTTER_EXPORT_LAYOUT";
  /**
   * The ids of export columns that are selected by default.
   */
  private static final int[] supportedColumnIds = new int[] {
      SupportedColumns.INSTRUMENT.id(),
      SupportedColumns.ACTION.id(),
      SupportedColumns.TOTAL_QUANTITY.id(),
      SupportedColumns.EXECUTED.id(),
      SupportedColumns.REMAINING.id(),
      SupportedColumns.AVG_PRICE.id(),
      SupportedColumns.SEC_FEES.id(),
      SupportedColumns.COMMISSIONS.id(),
      SupportedColumns.TRADED.id(),
      SupportedColumns.NET_SETTLEMENT.id(),
      };

  /**
   * Marked transient, so it is excluded from serialization. getAllColumns builds it on first use.
   */
  private transient Columns columns;

  @Override
  public String title()
  {
    return LAYOUT_ID;
  }

  /**
   * @return the list of all supported (but not necessarily active) export columns.
   */
  public Columns getAllColumns()
  {
    Columns tmpColumns = columns;

    // Built once, in enum declaration order, from the SupportedColumns whose isAllowed() is true.
    // Every later lookup by id searches only this set.
    if (columns == null) {
      columns = new Columns();
      Arrays.stream(SupportedColumns.values()).sequential()
          .filter(BlotterExportLayout::isAllowedColumn)
          .forEach(this::addSupportedColumn);

      tmpColumns = columns;
    }

    return tmpColumns;
  }

  /**
   * @return the default export columns
   */
  public Columns getDefaultColumns()
  {
    // Default ids whose column is not allowed are dropped, because buildColumns looks ids up in
    // getAllColumns only.
    return buildColumns(supportedColumnIds);
  }

  /**
   * Build the new layout columns collection for specified columns ids
   * 
   * @param columnIds the ids of the columns to include
   * @return the matching columns
   */
  public Columns buildColumns(int[] columnIds)
  {
    //
    // Set the requested columns
    //
    Columns exportColumns = new Columns();
    // The result keeps the order of the given ids. Ids with no allowed column are skipped.
    Arrays.stream(columnIds).forEach(columnId -> {
      addMatchingColumn(exportColumns, columnId);
    });

    return exportColumns;
  }

  /**
   * Replaces every column with those of the notified Layout, then notifies subscribers, so they
   * see the complete new set.
   */
  @Override
  public void update(Observable o, Object arg)
  {
    // When layout is changed, try to update with the same columns
    if (arg instanceof Layout == false) {
      return;
    }

    //
    // Clear the current
    //
    clear();

    ( (Layout) arg ).getColumns().forEach(this::addColumnToLayout);

    // When you change column config, we must notify the layout with its subscribers
    notifyLayoutChanged();
  }

  /**
   * Replaces the current layout columns with the selected columns. Unknown ids are skipped; a null
   * argument clears the layout.
   * 
   * @param columnIdList
   */
  public void setColumns(final int[] columnIdList)
  {
    // Columns are looked up and collected before clear(). The layout follows the order of the
    // given ids, and unknown ids are skipped.
    if (columnIdList != null) {
      final Columns allColumns = getAllColumns();
      //
      // Build all the columns to set
      //
      final Columns columnsToSet = new Columns();
      for (final int columnId : columnIdList) {
        // Add only if found
        final Column column = allColumns.findById(columnId);
        if (column != null) {
          columnsToSet.add(column);
        }
      }
      //
      // Set columns on the layout
      //
      clear();
      addAll(columnsToSet);
    } else {
      // if null is passed, clear the layout
      clear();
    }
  }

  /**
   * @return the array of layout columns ids
   */
  public int[] getColumnIds()
  {
    // Only Column entries have an id. Other IColumn entries are skipped, so the array can be
    // shorter than the layout. Ids come out in layout order.
    final List< Integer > idList
        = stream().sequential()
        .filter(BlotterExportLayout::isColumn)
        .map(BlotterExportLayout::toColumn)
        .sequential()
        .map(Column::getColumnId)
        .collect(Collectors.toList());

    return ArrayCache.toIntArray(idList.toArray(new Integer[idList.size()]));
  }

  /**
   * @see #isColumn(IColumn)
   */
  private static Column toColumn(final IColumn column)
  {
    return (Column) column;
  }

  /**
   * Only instances of Column are taken into account.
   */
  private static boolean isColumn(final IColumn column)
  {
    return ( column instanceof Column );
  }

  private static final ClientContext defaultContext()
  {
    return ClientContext.instance();
  }

  @Override
  public String getLayoutPackageName()
  {
    return getClass().getPackage().getName();
  }

  private void addColumnToLayout(Column column)
  {
    logger4.debug("Column: {} is added to the layout", column.getHeaderText());
    this.add(column);
  }

  private static boolean isAllowedColumn(SupportedColumns support)
  {
    return support.isAllowed();
  }

  private void addSupportedColumn(SupportedColumns support)
  {
    columns.add(support.create());
  }

  private void addMatchingColumn(final Columns target, final int columnId)
  {
    // Takes the first allowed column with this id. If none matches, the target is left unchanged.
    getAllColumns().stream().filter(column -> matchesId(columnId, column))
        .findAny().ifPresent(target::add);
  }

  private static boolean matchesId(final int columnId, final Column column)
  {
    return column.getColumnId() == columnId;
  }
}

/*
 * Builds a table's column source from a layout's first column set, second column set or both,
 * chosen by comparing getLayout() with the resize strategies. It rebuilds whenever the row filter
 * or applied layout changes. rebuild passes buildRows the applied layout if one is set, else the
 * holder's layout data. buildRows adds the built columns in order and asks the client context for
 * one layout update when any built column requires it. The show-hidden flag only reverses the walk
 * for mirrored layouts, and a new value is read at the next rebuild.
 */
package lannovio;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;

import trader.common.data.table.ColumnSource;
import trader.common.data.table.TableModelHolder;

public class BookColumnTable extends TableModelHolder
{
  private ColumnFilters mRowFilter;
  private boolean mShowHidden;

  public boolean getShowHidden()
  {
    return mShowHidden;
  }

  public void setShowHidden(boolean aShowHidden)
  {
    mShowHidden = aShowHidden;
  }

  public BookColumnTable(Layout aLayout, ColumnResizeStrategy aStrategy, boolean aShowHidden) {
    super(aLayout, aStrategy);
    mShowHidden = aShowHidden;
    // mShowHidden is assigned before rebuild because buildRows reads it, and the column source
    // exists once construction ends.
    rebuild();
  }

  @Override
  protected ColumnSource buildRows(ClientContext ctx, Layout aLayout)
  {
    // OR-ing keeps this true once any column reports a needed update, so ctx.updateLayout runs at
    // most once per build.
    boolean updateLayout = false;
    ColumnSource rowsHolder = new ColumnSource();
    ColumnFilters rowFilter = getRowFilter();

    // With BOTH, first-set columns are added before all second-set columns.
    if (getLayout() == ColumnResizeStrategy.FIRST
        || getLayout() == ColumnResizeStrategy.BOTH) {
      Columns columns = aLayout.getFirstColumns();

      // mirrored layouts are filled starting from the last column
      if (mShowHidden && aLayout.isMirrored()) {
        // Reverse walk: for first-set columns A, B, C this adds C, B, A.
        for (int i = columns.size() - 1; i > -1; i--) {
          Column col = columns.getAt(i);
          boolean filterPassed = rowFilter.matches(col);
          // A column the filter matches is left out; only non-matching columns are built.
          if (filterPassed == false) {
            rowsHolder.add(buildColumn(ctx, col, aLayout));
            updateLayout |= Layout.requiresUpdate(col);
          }
        }
      }
      else {
        for (int i = 0; i < columns.size(); i++) {
          Column col = columns.getAt(i);
          boolean filterPassed = rowFilter.matches(col);
          if (filterPassed == false) {
            rowsHolder.add(buildColumn(ctx, col, aLayout));
            updateLayout |= Layout.requiresUpdate(col);
          }
        }
      }
    }
    if (getLayout() == ColumnResizeStrategy.SECOND
        || getLayout() == ColumnResizeStrategy.BOTH) {
      // Second-set columns are built without consulting the row filter.
      Columns columns = aLayout.getSecondColumns();

      // mirrored layouts are filled starting from the last column
      if (mShowHidden && aLayout.isMirrored()) {
        for (int i = columns.size() - 1; i > -1; i--) {
          Column col = columns.getAt(i);
          rowsHolder.add(buildColumn(ctx, col, aLayout));
          updateLayout |= Layout.requiresUpdate(col);
        }
      }
      else {
        for (int i = 0; i < columns.size(); i++) {
          Column col = columns.getAt(i);
          rowsHolder.add(buildColumn(ctx, col, aLayout));
          updateLayout |= Layout.requiresUpdate(col);
        }
      }
    }
    if (updateLayout) {
      ctx.updateLayout();
    }
    return rowsHolder;
  }

  public ColumnFilters getRowFilter()
  {
    // Created lazily so buildRows always gets a non-null filter, including on the constructor's
    // rebuild before any filter is set.
    if (mRowFilter == null) {
      mRowFilter = new ColumnFilters();
    }
    return mRowFilter;
  }

  public void setRowFilter(ColumnFilters aRowFilter)
  {
    // Passing null here makes getRowFilter create a fresh empty ColumnFilters on the following
    // rebuild.
    mRowFilter = aRowFilter;
    rebuild();
  }

  /** The layout the columns are built from after applyLayout; null while the constructor's layout is used. */
  private Layout mAppliedLayout;

  /**
   * Builds the columns from another layout (the book switched between its default and deep
   * layouts); later rebuilds keep using it.
   */
  public void applyLayout(Layout aLayout)
  {
    mAppliedLayout = aLayout;
    rebuild();
  }

  @Override
  public void rebuild()
  {
    Layout layout = mAppliedLayout != null ? mAppliedLayout : layoutData();
    setColumnSource(buildRows(ClientContext.instance(), layout));
  }
}

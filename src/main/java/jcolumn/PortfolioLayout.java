/*
 * Builds the portfolio layout by reusing the user's changes to the saved "Portfolio" and "Classic
 * Interleave Orders Partition" layouts, and falls back to the default build when neither is
 * modified. Copies made from the portfolio layout, or made when both were modified, lose ticker
 * column 99 and order column 3004. Each copy takes this layout's key and is marked loaded.
 * matchesPortfolioColumns tells whether a saved layout still holds the stock portfolio columns.
 * copyColumnValues carries missing columns over with their widths, renaming 99 to 4202 and 3004 to
 * 4203. The customize hooks add or drop columns by setting and by whether the impact dashboard is
 * available.
 */
package jcolumn;

import feature.impact.ShowImpactDashboardAction;

final class PortfolioLayout
extends LayoutKeys {

  PortfolioLayout (
    String preferenceKey,
    boolean isRemovable)
  {
    super (preferenceKey,
           isRemovable);
  }

  @Override
  public boolean isCustomizable () {
    return true;
  }

  @Override
  public boolean isStandard () {
    return true;
  }

  @Override
  public boolean isListed () {
    return true;
  }

  @Override
  protected int [] primaryColumnIds () {
    return LayoutKeys.PopupMenuOverlay;
  }

  @Override
  protected int [] secondaryColumnIds () {
    // The base secondary ids with 3028 appended.
    return LayoutKeys.append
        (baseSecondaryColumnIds(),
         3028);
  }

  @Override
  public Layout buildLayout () {
    return buildPortfolioLayout();
  }

  private Layout buildPortfolioLayout () {
    final Layout portfolioLayout =
        layouts().find ("Portfolio");

    final Layout classicLayout =
        layouts().find ("Classic Interleave Orders Partition");

    // A layout that find cannot locate counts as unmodified, so a null never reaches state().
    if (portfolioLayout == null  ||  !portfolioLayout.state ().isModified ()) {
      // Only the classic layout was modified: it is taken over as it is
      if (classicLayout != null  &&  classicLayout.state ().isModified ()) {
        // This copy keeps the classic layout's columns unchanged, including 99 and 3004, and takes
        // only this layout's key and fresh unmodified and loaded flags.
        final Layout userBasedLayout = classicLayout.copy ();
        userBasedLayout.setKey (key ());
        userBasedLayout.state ().setModified (false);
        userBasedLayout.state ().setLoaded (true);
        return userBasedLayout;
      }

      // Neither layout was modified
      final Layout defaultLayout = super.buildLayout ();
      // Only the default build is bound to the context in this method; the copied layouts are
      // returned without bind.
      defaultLayout.bind (context ());
      defaultLayout.state ().setLoaded (true);
      return defaultLayout;
    }

    // Only the portfolio layout was modified
    if (classicLayout == null  ||  !classicLayout.state ().isModified ()) {
      final Layout userBasedLayout = portfolioLayout.copy ();
      userBasedLayout.setKey (key ());
      userBasedLayout.state ().setModified (false);
      // After 99 and 3004 are dropped, copyColumnValues brings each back as 4202 and 4203 with its
      // original width, unless the copy already holds that id.
      userBasedLayout.tickerColumns ().removeId (99);
      userBasedLayout.orderColumns ().removeId (3004);
      copyColumnValues (portfolioLayout, userBasedLayout);
      userBasedLayout.state ().setLoaded (true);
      return userBasedLayout;
    }

    // Both layouts were modified
    final boolean classicDiffers = !matchesPortfolioColumns (classicLayout);
    final boolean portfolioDiffers = !matchesPortfolioColumns (portfolioLayout);

    final Layout layoutToCopy;
    final Layout layoutToMerge;
    // Choice of layouts: if only classic differs, classic is copied alone. If both differ,
    // portfolio is copied and classic merged in. If only portfolio differs, it is copied alone. If
    // neither differs, portfolio is copied and classic merged in.
    if (classicDiffers  &&  !portfolioDiffers) {
      layoutToCopy = classicLayout;
      layoutToMerge = null;
    }
    else if (classicDiffers) {
      layoutToCopy = portfolioLayout;
      layoutToMerge = classicLayout;
    }
    else if (portfolioDiffers) {
      layoutToCopy = portfolioLayout;
      layoutToMerge = null;
    }
    else {
      layoutToCopy = portfolioLayout;
      layoutToMerge = classicLayout;
    }

    final Layout userBasedLayout = layoutToCopy.copy ();
    userBasedLayout.orderColumns ().removeId (3004);
    userBasedLayout.tickerColumns ().removeId (99);
    userBasedLayout.setKey (key ());

    // The result counts as modified only if merging actually added a column. In that case the
    // merged layout's indicator flag is carried over when the copy lacks it.
    if (layoutToMerge != null  &&  copyColumnValues (layoutToMerge, userBasedLayout)) {
      userBasedLayout.state ().setModified (true);
      if (!userBasedLayout.hasIndicators ()  &&  layoutToMerge.hasIndicators ()) {
        userBasedLayout.setHasIndicators (true);
      }
    }
    else {
      userBasedLayout.state ().setModified (false);
      // Reached when nothing was merged or the merge added no column. A portfolio copy still gets
      // 99 and 3004 back as 4202 and 4203, while a classic copy stays as copied.
      if (layoutToCopy == portfolioLayout) {
        copyColumnValues (layoutToCopy, userBasedLayout);
      }
    }

    userBasedLayout.state ().setLoaded (true);
    return userBasedLayout;
  }

  /**
   * True only when the ticker columns are exactly the twelve listed ids in this order, and the
   * order columns number exactly as many as baseSecondaryColumnIds with each of those ids present
   * in any order.
   */
  private boolean matchesPortfolioColumns(Layout op) {
    // The first id depends on the name: a layout named "Portfolio" must start with 99, any other
    // layout with 4202.
    int[] portfolioColumns = {
      jutils.TextUtils.isEqual(op.getName(), "Portfolio") ? 99 : 4202,
      14,
      17,
      43,
      15,
      3,
      4,
      5,
      6,
      7,
      8,
      16 };
    Columns opColumns = op.tickerColumns();
    if (portfolioColumns.length != opColumns.size()) {
      return false;
    }
    for (int i = 0; i < portfolioColumns.length; i++) {
      if (opColumns.get(i).getColumnId() != portfolioColumns[i]) {
        return false;
      }
    }
    int[] orderColumnIds = baseSecondaryColumnIds();
    Columns fpColumns = op.orderColumns();
    if (orderColumnIds.length != fpColumns.size()) {
      return false;
    }
    for (int orderColumnId : orderColumnIds) {
      int fresh = orderColumnId;
      // Outside the portfolio layout the order column 3004 is held as 4203
      if (fresh == 3004  &&  !jutils.TextUtils.isEqual(op.getName(), "Portfolio")) {
        fresh = 4203;
      }
      if (fpColumns.findById(fresh) == null) {
        return false;
      }
    }
    return true;
  }

  // Adds the source's missing columns to the destination; true if any was added
  private boolean copyColumnValues(Layout source, Layout destination) {
    // Order columns are walked first, then ticker columns. Each id absent from the destination is
    // inserted and then looked up again to copy the source width. For example, a source ticker
    // column 99 of width 60 becomes a destination column 4202 of width 60 when 4202 is missing.
    boolean changed = false;
    OrderColumns orderColumns = source.orderColumns();
    for (int i = 0; i < orderColumns.size(); i++) {
      Column column = orderColumns.columnAt(i);
      int orderColumnId = column.getColumnId();
      if (orderColumnId == 3004) {
        orderColumnId = 4203;
      }
      if (!destination.orderColumns().containsColumn(orderColumnId)) {
        destination.orderColumns().insertColumn(orderColumnId);
        changed = true;
        destination.orderColumns().findById(orderColumnId).setWidth(column.getWidth());
      }
    }
    TickerColumns tickerColumns = source.tickerColumns();
    for (int i = 0; i < tickerColumns.size(); i++) {
      Column column = tickerColumns.columnAt(i);
      int columnId = column.getColumnId();
      if (columnId == 99) {
        columnId = 4202;
      }
      if (!destination.tickerColumns().containsColumn(columnId)) {
        destination.tickerColumns().insertColumn(columnId);
        changed = true;
        destination.tickerColumns().findById(columnId).setWidth(column.getWidth());
      }
    }
    return changed;
  }

  @Override
  public void customizePrimaryColumns (Columns columns) {
    // Column 56 is removed first. Column 75 is added whatever the settings.
    columns.removeId (56);

    columns.hasColumn (ColumnIdConstants.PortfolioColumn);

    if (context ().settings ().showsOptionalColumns ()) {
      columns.hasColumn (LayoutKeys.OptionalTickerColumn);
    }

    if (context ().settings ().showsExtendedColumns ()) {
      columns.addColumn (ExtendedTickerColumn);
    }

    // The optional portfolio column depends on the settings id being disabled, unlike the other
    // checks, which depend on a setting being on.
    if (!context().settings().id().isEnabled()) {
      columns.hasColumn (ColumnIdConstants.PortfolioOptionalColumn);
    }

    columns.addColumn (75);

    // This runs last, so 6371 and 6372 are gone when the dashboard is available, whatever the
    // earlier steps did.
    if (ShowImpactDashboardAction.isAvailable ()) {
      columns.removeId (6371);
      columns.removeId (6372);
    }
  }

  @Override
  public void customizeSecondaryColumns(Columns columns) {
    columns.hasColumn(ExtraSecondaryColumn);
    columns.addColumn(3031);
  }

}

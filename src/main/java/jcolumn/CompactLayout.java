/*
 * A customizable layout with a fixed column plan. Its primary ids are the base set, extended by
 * the optional primary column when settings show optional columns, then the additional ids and six
 * fixed ids. Its secondary ids are the base set plus four more. After the parent builds the
 * layout, ticker columns are moved so related columns sit side by side.
 */
package jcolumn;

final class CompactLayout
extends LayoutKeys
{
  CompactLayout(String preferenceKey, boolean isRemovable)
  {
    super(preferenceKey, isRemovable);
  }

  @Override
  public boolean isCustomizable()
  {
    return true;
  }

  @Override
  protected int[] primaryColumnIds()
  {
    int[] xInts = context().settings().showsOptionalColumns()
        ? LayoutKeys.append(LayoutKeys.basePrimaryColumnIds(), LayoutKeys.OptionalPrimaryColumn)
        : LayoutKeys.basePrimaryColumnIds();
    // The additional primary ids come next, then 2, 19, 15, 16, 1081 and 1161, so those six close
    // the list.
    return LayoutKeys.append(LayoutKeys.append(LayoutKeys.append(LayoutKeys.append(LayoutKeys.append(LayoutKeys.append(LayoutKeys.concat(xInts, LayoutKeys.additionalPrimaryColumnIds()), 2), 19), 15), 16), 1081), 1161);
  }

  @Override
  public Layout buildLayout()
  {
    Layout result = super.buildLayout();
    reorderColumns(result.tickerColumns());
    return result;
  }

  // Moves each column right behind its anchor column when both are present
  private void reorderColumns(Columns c)
  {
    Column column437 = c.findById(437);
    Column column14 = c.findById(14);
    // Order matters here. 14 goes right after 437 first, so the later moves of 17 after 14 and 420
    // after 17 produce the run 437, 14, 17, 420.
    if(column437 != null && column14 != null)
    {
      c.moveTo(column14, c.indexOf(column437) + 1);
    }
    Column column7 = c.findById(7);
    Column column424 = c.findById(424);
    if(column424 != null && column7 != null)
    {
      // The same chaining builds the run 424, 7, 430 through the move at the end.
      c.moveTo(column7, c.indexOf(column424) + 1);
    }
    Column column17 = c.findById(17);
    if(column14 != null && column17 != null)
    {
      // This uses the column14 found before any move. If 14 is absent, 17 stays put, but 420 can
      // still follow 17.
      c.moveTo(column17, c.indexOf(column14) + 1);
    }
    Column column420 = c.findById(420);
    if(column17 != null && column420 != null)
    {
      c.moveTo(column420, c.indexOf(column17) + 1);
    }
    Column column430 = c.findById(430);
    if(column7 != null && column430 != null)
    {
      c.moveTo(column430, c.indexOf(column7) + 1);
    }
  }

  @Override
  protected int[] secondaryColumnIds()
  {
    // The base secondary ids are followed by ExtraSecondaryColumn, 3020, 3028 and 3302, in that
    // order.
    return LayoutKeys.append(LayoutKeys.append(LayoutKeys.append(LayoutKeys.append(baseSecondaryColumnIds(), LayoutKeys.ExtraSecondaryColumn), 3020), 3028), 3302);
  }

  @Override
  public void customizePrimaryColumns(Columns columns)
  {
    if(context().settings().showsOptionalColumns())
    {
      columns.hasColumn(LayoutKeys.OptionalTickerColumn);
    }
  }

  @Override
  public void customizeSecondaryColumns(Columns columns)
  {
    columns.hasColumn(LayoutKeys.ExtraSecondaryColumn);
  }
}

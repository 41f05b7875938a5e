/*
 * A removable, customizable layout marked sorted once built. Its primary ids are the sorted set,
 * and its secondary ids join the base, additional and sorted ids. After building, resizeColumns is
 * given 40 with only 99 for ticker columns and only 3004 for order columns.
 */
package jcolumn;

import java.util.Arrays;

import jutils.IntArrayBuilder;

class SortedLayout
  extends LayoutKeys
{
  @Override
  public boolean isCustomizable() {
    return true;
  }

  SortedLayout(String key) {
    super(key, true);
  }

  @Override
  protected int[] primaryColumnIds() {
    return sortedPrimaryColumnIds();
  }

  @Override
  protected int[] secondaryColumnIds() {
    IntArrayBuilder xIntBuilder = new IntArrayBuilder();
    xIntBuilder.add(baseSecondaryColumnIds());
    xIntBuilder.add(additionalSecondaryColumnIds());
    // The sorted ids are merged where the other two sets are added.
    xIntBuilder.merge(sortedSecondaryColumnIds());
    return xIntBuilder.toArray();
  }

  @Override
  public Layout buildLayout() {
    Layout layout = super.buildLayout();
    layout.setSorted(true);
    layout.tickerColumns().resizeColumns(40, Arrays.asList(99));
    layout.orderColumns().resizeColumns(40, Arrays.asList(3004));
    return layout;
  }

  @Override
  public void customizeSecondaryColumns(Columns columns) {
    // The sorted secondary ids are appended here again in the customize hook, besides being part
    // of secondaryColumnIds.
    columns.appendColumns(sortedSecondaryColumnIds());
    columns.hasColumn(ColumnIdConstants.Colour);
  }
}

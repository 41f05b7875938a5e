/*
 * Builds a column-set layout the way its parent does, then sets three order columns to fixed
 * widths: 3180 to 70, 3300 to 85 and 3220 to 79. The alternative layout is also switched to
 * wrapped, striped rows.
 */
package jcolumn;

final class AlignedLayout
extends ColumnSetLayout {

  AlignedLayout(
    String preferenceKey,
    int[] primaryColumnIds,
    int[] secondaryColumnIds) {

    super (preferenceKey,
           primaryColumnIds,
           secondaryColumnIds);
  }

  /** The ticker columns aligned left in the layouts that line up with an aligned layout: the default ones. */
  static int[] defaultLeftColumns() {
    return defaultPrimaryColumnIds();
  }

  @Override
  public Layout buildLayout () {

    final Layout layout = super.buildLayout ();

    // findById feeds straight into setWidth, so the parent's order columns must contain 3180, 3300
    // and 3220.
    layout
        .orderColumns ()
        .findById (3180)
        .setWidth (70);

    layout
        .orderColumns ()
        .findById (3300)
        .setWidth (85);

    layout
        .orderColumns ()
        .findById (3220)
        .setWidth (79);

    return layout;
  }

  @Override
  public jcolumn.Layout buildAlternativeLayout () {

    final Layout layout = super.buildAlternativeLayout ();

    layout.setWrapped (true);
    layout.setStriped (true);

    return layout;
  }
}

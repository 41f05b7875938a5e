package jcolumn;

import javax.swing.JComponent;

import veldaren.plaf.ThemeColors;

/**
 * Standard and listed; uses theme colours and upper-cased headers, and applies the paired-column
 * setting in both builds.
 */
final class ExtendedColumnLayout
extends ColumnSetLayout {

  ExtendedColumnLayout(
    String preferenceKey,
    int[] primaryColumnIds,
    int[] secondaryColumnIds) {

    super (preferenceKey,
           primaryColumnIds,
           secondaryColumnIds);
  }

  @Override
  public boolean isStandard() {
    return true;
  }

  @Override
  public boolean isListed() {
    return true;
  }

  @Override
  public Layout buildAlternativeLayout() {
    final Layout layout = super.buildAlternativeLayout();

    final Columns columns =
      layout.tickerColumns();

    // The shown columns list the ticker columns, then the order columns, so both come out of them
    // while the paired columns are settled and go back in afterwards.
    layout.getColumns().removeAll(columns);
    layout.getColumns().removeAll(layout.orderColumns());

    // Columns 4137 and 4138 are only shown if the setting enables them
    if (context().settings().showsPairedColumns()) {
      columns.showColumn (4137);
      columns.showColumn (4138);
    }
    else {
      columns.removeId (4137);
      columns.removeId (4138);
    }

    layout.getColumns().addAll(columns);
    layout.getColumns().addAll(layout.orderColumns());

    // Only the alternative layout locks header and rows; the main layout gets colours and theme
    // instead.
    layout.setHeaderLocked (true);
    layout.setRowsLocked (true);

    return layout;
  }

  @Override
  public Layout buildLayout() {
    final Layout layout = super.buildLayout();

    // Header and body share the same background and foreground theme colours.
    layout.setHeaderBackground (ThemeColors.Background);
    layout.setHeaderForeground (ThemeColors.Foreground);
    layout.setBackground (ThemeColors.Background);
    layout.setForeground (ThemeColors.Foreground);

    layout.setBorderColor (ThemeColors.Border);
    layout.setTheme (context().settings().theme());

    return layout;
  }

  @Override
  public void customizePrimaryColumns (Columns columns) {
    // Columns 4137 and 4138 are only shown if the setting enables them
    if (context().settings().showsPairedColumns()) {
      columns.showColumn (4137);
      columns.showColumn (4138);
    }
    else {
      columns.removeId (4137);
      columns.removeId (4138);
    }
  }

  @Override
  public String headerText (
    final JComponent component,
    final Column column)
  {
    // A null header stays null. toUpperCase() here follows the JVM default locale.
    final String header = super.headerText (component, column);
    return header == null ? null : header.toUpperCase();
  }

}

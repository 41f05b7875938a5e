package com.ib.jolt.gui.components;

import com.ib.jolt.gui.JoltGuiTools;
import com.ib.jolt.gui.fonts.FontTypeIf;
import com.ib.jolt.util.DontObfuscate;

import java.util.Objects;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * <p> Specialized JTable implementation.
 * <p> Its table header is created by {@link JoltGuiTools#createIgnoreUITableHeader(JTable, boolean)} and uses
 * {@link IgnoreHeaderUIHeaderCellRenderer} as the default header renderer.
 */
@DontObfuscate
public class IgnoreHeaderUITable extends JTable {

  private FontTypeIf headerFontType;
  private FontTypeIf tableFontType;

  /**
   * Passing null models lets JTable create its default table, column and selection models.
   */
  public IgnoreHeaderUITable(boolean ignoreChanges) {
    this(null, null, null, ignoreChanges);
  }

  public IgnoreHeaderUITable(TableModel tm, boolean ignoreChanges) {
    this(tm, null, null, ignoreChanges);
  }

  public IgnoreHeaderUITable(TableModel tm, TableColumnModel cm, ListSelectionModel sm, boolean ignoreChanges) {
    super(tm, cm, sm);

    // This replaces the header JTable built in its constructor, so the custom header and renderer
    // exist before any font type is set.
    var tableHeader = JoltGuiTools.createIgnoreUITableHeader(this, ignoreChanges);
    tableHeader.setDefaultRenderer(new IgnoreHeaderUIHeaderCellRenderer());
    setTableHeader(tableHeader);
  }

  public void setFontType(FontTypeIf fontType) {
    setFontType(fontType, fontType);
  }

  /**
   * The table font type must not be null; a null header font type falls back to it.
   */
  public void setFontType(FontTypeIf tableFontType, FontTypeIf headerFontType) {
    this.tableFontType = Objects.requireNonNull(tableFontType, "tableFontType can't be null!");
    this.headerFontType = headerFontType != null ? headerFontType : tableFontType;

    setFont(this.tableFontType.getFont());
    // The header can be null if it was removed with setTableHeader(null).
    JTableHeader header = getTableHeader();
    if( header != null ) {
      header.setFont (this.headerFontType.getFont());
      IgnoreHeaderUIHeaderCellRenderer renderer = getRenderer();
      if( renderer != null )
        renderer.setFontType (this.headerFontType);
    }

    // Row height follows the table font type, not the header font type.
    setRowHeight(tableFontType.getLabelHeight());
  }

  /**
   * <p> Enables or disables automatic tool tips of the column header's cell renderer.
   * <p> It has an effect only if the default header renderer is an {@link IgnoreHeaderUIHeaderCellRenderer}.
   */
  public void setHeaderAutoToolTipEnabled(boolean enabled) {
    IgnoreHeaderUIHeaderCellRenderer renderer = getRenderer ();
    if( renderer == null )
      return;
    renderer.setHeaderAutoToolTipEnabled (enabled);
  }

  /**
   * Returns null when the default header renderer was replaced by another type, so callers skip
   * the renderer-specific settings.
   */
  private IgnoreHeaderUIHeaderCellRenderer getRenderer() {
    TableCellRenderer renderer = getTableHeader() != null ? getTableHeader().getDefaultRenderer () : null;
    return renderer instanceof IgnoreHeaderUIHeaderCellRenderer ? (IgnoreHeaderUIHeaderCellRenderer)renderer : null;
  }

}

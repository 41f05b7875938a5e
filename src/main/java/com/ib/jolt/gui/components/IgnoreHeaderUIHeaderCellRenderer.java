package com.ib.jolt.gui.components;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import com.ib.jolt.gui.fonts.FontTypeIf;

/**
 * Header cell renderer of tables whose header keeps its own look when the look and feel changes:
 * the header's colors, the font type's font, and (when enabled) the full title as tool tip of
 * titles that do not fit their column.
 */
class IgnoreHeaderUIHeaderCellRenderer extends DefaultTableCellRenderer {

  private static final long serialVersionUID = 1L;

  private FontTypeIf fontType;
  private boolean autoToolTip = true;

  IgnoreHeaderUIHeaderCellRenderer() {
    setHorizontalAlignment(SwingConstants.CENTER);
    setOpaque(true);
  }

  void setFontType(FontTypeIf fontType) {
    this.fontType = fontType;
  }

  void setHeaderAutoToolTipEnabled(boolean enabled) {
    this.autoToolTip = enabled;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, false, false, row, column);
    JTableHeader header = table == null ? null : table.getTableHeader();
    if (header != null) {
      setForeground(header.getForeground());
      setBackground(header.getBackground());
    }
    if (fontType != null && fontType.getFont() != null) {
      setFont(fontType.getFont());
    } else if (header != null) {
      setFont(header.getFont());
    }
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    String text = value == null ? "" : value.toString();
    setText(text);
    if (autoToolTip && table != null && column >= 0 && column < table.getColumnCount()) {
      int width = table.getColumnModel().getColumn(column).getWidth();
      setToolTipText(getPreferredSize().width > width ? text : null);
    } else {
      setToolTipText(null);
    }
    return this;
  }
}

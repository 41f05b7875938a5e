package jtable.basic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Label renderer of table cells. When the table's model is a CellContext the cell is rendered
 * by its column, so one renderer serves every text column.
 */
public class TextRenderer extends DefaultTableCellRenderer
{
  private static final long serialVersionUID = 1L;

  /** Shared renderer of plain text cells. Used on the event thread only. */
  public static final TextRenderer DEFAULT = new TextRenderer();
  public static final TextRenderer DEFAULT_RENDERER = DEFAULT;
  public static final TextRenderer INSTANCE = DEFAULT;
  public static final TextRenderer SHARED = DEFAULT;
  /** Renderer that leaves the cell to the value alone, without the column's styling. */
  public static final TextRenderer PLAIN = new TextRenderer(false);

  private final boolean m_columnStyled;

  public TextRenderer()
  {
    this(true);
  }

  protected TextRenderer(boolean columnStyled)
  {
    m_columnStyled = columnStyled;
  }

  /** Gives the component the table's font and the selection or normal colours. */
  public static void syncFontAndColors(JComponent component, JTable table, boolean selected)
  {
    component.setFont(table.getFont());
    component.setForeground(selected ? table.getSelectionForeground() : table.getForeground());
    component.setBackground(selected ? table.getSelectionBackground() : table.getBackground());
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column)
  {
    // Icon renderers set their icon for every cell already.
    if (shouldCleanUpIcon() && !(this instanceof IconRenderer))
    {
      setIcon(null);
    }
    super.getTableCellRendererComponent(table, value, selected, focused, row, column);
    if (table == null)
    {
      return this;
    }
    prepareComponent(table, selected, focused);
    TableModel model = table.getModel();
    if (m_columnStyled && model instanceof CellContext && row >= 0 && column >= 0)
    {
      int modelRow = table.convertRowIndexToModel(row);
      int modelColumn = table.convertColumnIndexToModel(column);
      ((CellContext<?>) model).prepareRenderer(table, this, modelRow, modelColumn, selected, focused);
    }
    return this;
  }

  /** Gives the renderer the table's font before the cell is styled; renderers with a font of their own override it. */
  protected void prepareComponent(JTable table, boolean selected, boolean focused)
  {
    setFont(table.getFont());
  }

  /** The text this renderer shows for a cell of the table; null without a table. */
  public Object getValue(JTable table, boolean selected, boolean focused, int row, int column)
  {
    if (table == null)
    {
      return null;
    }
    getTableCellRendererComponent(table, table.getValueAt(row, column), selected, focused, row, column);
    return getText();
  }

  /** True when an icon a column set on this renderer is cleared before the next cell. */
  protected boolean shouldCleanUpIcon()
  {
    return false;
  }

  public Font font()
  {
    return getFont();
  }

  /** Copies this renderer's font, colours and alignment to another label. */
  public void configure(JLabel label)
  {
    label.setFont(getFont());
    label.setForeground(getForeground());
    label.setBackground(getBackground());
    label.setHorizontalAlignment(getHorizontalAlignment());
    label.setOpaque(isOpaque());
  }

  public void setOpaqueLocal(boolean opaque)
  {
    setOpaque(opaque);
  }

  /** Renderer of cells showing an icon beside or instead of text. */
  public static class IconRenderer extends TextRenderer
  {
    private static final long serialVersionUID = 1L;

    public IconRenderer()
    {
      setHorizontalTextPosition(LEFT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column)
    {
      setIcon(value instanceof Icon ? (Icon) value : null);
      return super.getTableCellRendererComponent(table, value instanceof Icon ? null : value, selected, focused, row, column);
    }
  }

  /**
   * Icon renderer that skips repaint requests for unchanged colours, for tables with many icon
   * cells.
   */
  public static class EfficientIconRenderer extends IconRenderer
  {
    private static final long serialVersionUID = 1L;

    @Override
    public void setBackground(Color color)
    {
      if (color == null || !color.equals(getBackground()))
      {
        super.setBackground(color);
      }
    }

    @Override
    public void setForeground(Color color)
    {
      if (color == null || !color.equals(getForeground()))
      {
        super.setForeground(color);
      }
    }
  }
}

package jtable.basic;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Base of read-only columns: an id, header text and width, and cells rendered as the text of
 * their value.
 */
public abstract class NonEditableColumn<R, C extends CellContext<R>> implements IColumn<R, C>
{
  public static final int DEFAULT_WIDTH = 75;

  private int m_columnId;
  private String m_headerText;
  private int m_width = DEFAULT_WIDTH;
  private boolean m_shown = true;
  private boolean m_startFromSpace;

  protected NonEditableColumn()
  {
    this(-1, null, DEFAULT_WIDTH);
  }

  protected NonEditableColumn(int columnId)
  {
    this(columnId, null, DEFAULT_WIDTH);
  }

  protected NonEditableColumn(int columnId, String headerText, int width)
  {
    m_columnId = columnId;
    m_headerText = headerText;
    m_width = width;
  }

  @Override
  public int getColumnId()
  {
    return m_columnId;
  }

  @Override
  public int getId()
  {
    return getColumnId();
  }

  @Override
  public String getHeaderText()
  {
    return m_headerText != null ? m_headerText : "";
  }

  public void setHeaderText(String headerText)
  {
    m_headerText = headerText;
  }

  @Override
  public int getPreferredWidth()
  {
    return m_width;
  }

  public int getWidth()
  {
    return getPreferredWidth();
  }

  public void setWidth(int width)
  {
    m_width = width;
  }

  public int getMaxWidth()
  {
    return Integer.MAX_VALUE;
  }

  /** Whether cell texts start after a space, keeping them off the column before. */
  public void setStartFromSpace(boolean startFromSpace)
  {
    m_startFromSpace = startFromSpace;
  }

  public boolean isStartFromSpace()
  {
    return m_startFromSpace;
  }

  /** Whether the table may sort its rows by this column. */
  public boolean isSortable()
  {
    return true;
  }

  /** Horizontal alignment of the cell text, as a SwingConstants value. */
  public int getAlignment()
  {
    return SwingConstants.LEFT;
  }

  @Override
  public boolean shown()
  {
    return m_shown;
  }

  @Override
  public void setDisplayed(boolean displayed)
  {
    m_shown = displayed || isRequired();
  }

  @Override
  public boolean isEditable(C context, R row)
  {
    return false;
  }

  @Override
  public TableCellRenderer getRenderer(C context)
  {
    return getRendererFor(context);
  }

  public TableCellRenderer getRendererFor(C context)
  {
    return getCellRenderer(context);
  }

  public TableCellRenderer getCellRenderer(C context)
  {
    return TextRenderer.DEFAULT;
  }

  @Override
  public void setRendererValue(C context, R row, Component cell, boolean selected, boolean focus)
  {
    configureRenderer(context, row, cell, selected, focus);
  }

  /** Sets up the rendered cell for a row; shows the value as text unless a column does more. */
  public void configureRenderer(C context, R row, Component cell, boolean selected, boolean focus)
  {
    prepareRenderer(context, row, cell, selected, focus);
  }

  /** Fills the rendered cell of the row; shows the value as text unless a column does more. */
  public void prepareRenderer(C context, R row, Component cell, boolean selected, boolean focus)
  {
    renderValue(context, row, cell, selected, focus);
  }

  /** The renderer the column uses where a row has none of its own. */
  public TableCellRenderer getDefaultRenderer(C context)
  {
    return getRenderer(context);
  }

  /** True where the cell of the row can be edited. */
  public boolean isCellEditable(C context, R row)
  {
    return isEditable(context, row);
  }

  /** Shows the cell value as text, aligned as the column says. */
  public void renderValue(C context, R row, Component cell, boolean selected, boolean focus)
  {
    if (cell instanceof JLabel)
    {
      JLabel label = (JLabel) cell;
      Object value = getCellValue(context, row);
      String text = value == null ? "" : value.toString();
      label.setText(m_startFromSpace && !text.isEmpty() ? " " + text : text);
      label.setHorizontalAlignment(getAlignment());
    }
  }

  @Override
  public String getToolTip(C context, R row, MouseEvent e)
  {
    return getToolTipText(context, row, e);
  }

  public String getToolTipText(C context, R row, MouseEvent e)
  {
    return getTooltipText(context, row, e);
  }

  /** The tooltip of the row's cell at the mouse position. */
  public String getTooltipText(C context, R row, MouseEvent e)
  {
    return getTooltipFor(context, row, e);
  }

  @Override
  public void onCellClicked(C context, R row, MouseEvent e)
  {
    handleClick(context, row, e);
  }

  /** Reacts to a click on the row's cell; read-only cells only let the table select the row. */
  public void handleClick(C context, R row, MouseEvent e)
  {
    IColumn.super.onCellClicked(context, row, e);
  }

  /** The link the mouse is over in the row's cell; null where the cell shows no link there. */
  public String getLinkText(C context, R row, MouseEvent e)
  {
    return null;
  }

  @Override
  public String toString()
  {
    return getHeaderText();
  }
}

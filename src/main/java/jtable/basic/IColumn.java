package jtable.basic;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A column of a table: its header, how its cells render and edit, and how it answers the mouse.
 * R is the row type, C the table model the column lives in. Everything but the id and header
 * has a default, so a column states only what it does differently.
 */
public interface IColumn<R, C extends CellContext<R>>
{
  /** How a cell's background follows delayed or frozen market data. */
  enum CellColoringRule
  {
    /** Delayed and frozen data both tint the background. */
    DELAYED_FROZEN_BG_ALLOWED,
    /** Only frozen data tints the background. */
    FROZEN_BG_ALLOWED,
    /** The background is never tinted. */
    BG_PROTECTED;

    public boolean allowsDelayed()
    {
      return this == DELAYED_FROZEN_BG_ALLOWED;
    }

    public boolean allowsFrozen()
    {
      return this != BG_PROTECTED;
    }
  }

  /** Whether a cell showing delayed data tells the user so. */
  enum CellDelayDataNotifyRule
  {
    NOTIFY,
    DO_NOT_NOTIFY;

    public boolean isNotify()
    {
      return this == NOTIFY;
    }
  }

  /** The column's id; a column that names none is known by its class. */
  default int getColumnId()
  {
    return getClass().getName().hashCode();
  }

  String getHeaderText();

  default int getId()
  {
    return getColumnId();
  }

  /** Width the table column built for this column starts with; the preferred width. */
  default int getHeaderValue()
  {
    return getPreferredWidth();
  }

  default String getTitle(C context)
  {
    return getHeaderText();
  }

  default ImageIcon getIcon()
  {
    return getHeaderIcon();
  }

  /** Icon shown in the header; none by default. */
  default ImageIcon getHeaderIcon()
  {
    return null;
  }

  default int getPreferredWidth()
  {
    return 75;
  }

  /** Width the column takes when no other width is set: its preferred width. */
  default int getDefaultWidth() { return getPreferredWidth(); }

  /** The column's width: its preferred width unless the column states another. */
  default int getWidth() { return getPreferredWidth(); }

  default boolean isRequired()
  {
    return false;
  }

  default boolean shown()
  {
    return true;
  }

  default void setShown(boolean shown)
  {
    setDisplayed(shown);
  }

  /** Width of the column in pixels: its preferred width. */
  default int getColumnWidth()
  {
    return getPreferredWidth();
  }

  /** Applies the shown state a layout restores for the column. */
  default void b(boolean shown)
  {
    setShown(shown);
  }

  /** Shows or hides the column; a column that cannot be hidden ignores it. */
  default void setDisplayed(boolean displayed)
  {
  }

  default CellColoringRule getColoringRule(R row)
  {
    return CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
  }

  default CellDelayDataNotifyRule getDelayNotifyRule(R row)
  {
    return getNotifyRule(row);
  }

  default CellDelayDataNotifyRule getNotifyRule(R row)
  {
    return CellDelayDataNotifyRule.DO_NOT_NOTIFY;
  }

  default TableCellRenderer getRenderer(C context)
  {
    return TextRenderer.DEFAULT;
  }

  /** Renderer of the header cell; null keeps the table header's own. */
  default TableCellRenderer getHeaderRenderer()
  {
    return null;
  }

  /** Editor for the row's cell; null when the cell is not edited in place. */
  default TableCellEditor getEditor(C context, R row)
  {
    return null;
  }

  default boolean isEditable(C context, R row)
  {
    return getEditor(context, row) != null;
  }

  /** Whether the table may edit the row's cell; as isEditable unless a column decides otherwise. */
  default boolean isCellEditable(C context, R row)
  {
    return isEditable(context, row);
  }

  default TickDot getTickDot()
  {
    return TickDot.NONE;
  }

  /** The value shown for the row; the row itself unless the column derives one. */
  default Object getCellValue(C context, R row)
  {
    return row;
  }

  /** Renders the cell: its value first, then the tick dot. */
  default void renderCell(C context, R row, Component cell, boolean selected, boolean focus)
  {
    updateRenderer(context, row, cell, selected, focus);
    getTickDot().render(context, row, cell, this, selected);
    afterRender(context, row, cell, selected);
  }

  /** Fills a renderer component laid over the cell with the row's value, as renderCell. */
  default void fillRenderer(C context, R row, Component cell, boolean selected, boolean focus)
  {
    renderCell(context, row, cell, selected, focus);
  }

  /** Brings the cell component up to date with the row; by default shows its value (setRendererValue). */
  default void updateRenderer(C context, R row, Component cell, boolean selected, boolean focus)
  {
    setRendererValue(context, row, cell, selected, focus);
  }

  /** Sets up a renderer component for a row as the column draws it; by default updateRenderer. */
  default void configureRenderer(C context, R row, Component cell, boolean selected, boolean focus)
  {
    updateRenderer(context, row, cell, selected, focus);
  }

  /** Puts the cell value's text on a label cell. */
  default void setRendererValue(C context, R row, Component cell, boolean selected, boolean focus)
  {
    if (cell instanceof JLabel)
    {
      Object value = getCellValue(context, row);
      ((JLabel) cell).setText(value == null ? "" : value.toString());
    }
  }

  /** Restyles a rendered cell component of a row; by default its afterRender decorations. */
  default void customizeRenderer(C context, R row, Component component, boolean selected, boolean focused)
  {
    afterRender(context, row, component, selected);
  }

  /** Called once the cell is rendered, for decorations on top of it. */
  default void afterRender(C context, R row, Component cell, boolean selected)
  {
  }

  default void setEditorValue(C context, R row, Component editor, boolean selected)
  {
    setRendererValue(context, row, editor, selected, true);
  }

  /** Puts the row's value into the cell editor; by default as setEditorValue does. */
  default void updateEditor(C context, R row, Component editor, boolean selected)
  {
    setEditorValue(context, row, editor, selected);
  }

  /** Stores an edited value; the default hands it to onValueSet. */
  default void setValue(C context, R row, Object value)
  {
    onValueSet(context, row, value);
  }

  /**
   * Stores the value a finished cell edit of the table gives, as the table model hands it on;
   * through setValue unless a column takes its edits another way.
   */
  default void setEditedValue(C context, R row, Object value)
  {
    setValue(context, row, value);
  }

  /** Told of a value set through the cell editor. */
  default void onValueSet(C context, R row, Object value)
  {
  }

  default String getTooltip(C context)
  {
    return null;
  }

  default String getTooltipFor(C context, R row, MouseEvent e)
  {
    return getTooltip(context, row, e);
  }

  /** The tooltip of the row's cell at the mouse position; by default the column's own tooltip. */
  default String getTooltip(C context, R row, MouseEvent e)
  {
    return getTooltip(context);
  }

  default String getToolTip(C context, R row, MouseEvent e)
  {
    return getTooltipFor(context, row, e);
  }

  /** The tooltip of the column's header: by default the column's own tooltip. */
  default String getHeaderTooltip(C context)
  {
    return getTooltip(context);
  }

  /** The column's own tooltip, e.g. for its header: the same as getTooltip(context). */
  default String getToolTip(C context)
  {
    return getTooltip(context);
  }

  default boolean isClickable(C context, MouseEvent e)
  {
    return false;
  }

  default void onHeaderClicked(TableView<R> table, MouseEvent e)
  {
  }

  default void onMousePressed(TableView<R> table, C context, R row, MouseEvent e)
  {
    onCellPressed(context, row, e);
  }

  default void onMouseReleased(TableView<R> table, C context, R row, MouseEvent e)
  {
    onCellReleased(context, row, e);
  }

  default void onMouseClicked(TableView<R> table, C context, R row, MouseEvent e)
  {
    onMouseClicked(context, row, e);
  }

  default void onMouseClicked(C context, R row, MouseEvent e)
  {
    onCellClicked(context, row, e);
  }

  default void onMouseEntered(TableView<R> table, C context, R row, MouseEvent e)
  {
  }

  default void onMouseExited(TableView<R> table, C context, R row, MouseEvent e)
  {
  }

  default void onMouseDragged(TableView<R> table, C context, R row, MouseEvent e)
  {
  }

  default void onMouseMoved(C context, R row, MouseEvent e)
  {
    onMouseHovered(context, row, e);
  }

  default void onMouseHovered(C context, R row, MouseEvent e)
  {
  }

  default void onCellPressed(C context, R row, MouseEvent e)
  {
  }

  default void onCellReleased(C context, R row, MouseEvent e)
  {
  }

  default void onCellClicked(C context, R row, MouseEvent e)
  {
  }

  /** Hands a mouse event on a cell of the column to the hook for its kind. */
  default void handleMouse(C context, R row, MouseEvent e)
  {
    switch (e.getID())
    {
      case MouseEvent.MOUSE_PRESSED:
        onCellPressed(context, row, e);
        break;
      case MouseEvent.MOUSE_RELEASED:
        onCellReleased(context, row, e);
        break;
      case MouseEvent.MOUSE_CLICKED:
        onMouseClicked(context, row, e);
        break;
      case MouseEvent.MOUSE_MOVED:
        onMouseMoved(context, row, e);
        break;
      default:
        break;
    }
  }
}

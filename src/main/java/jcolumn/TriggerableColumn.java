package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.LabelledRow;
import jclient.PositionEntry;
import jclient.RowRenderer;
import jclient.TableRow;

import jtable.basic.CellContext;
import jtable.basic.ExpandableColumn;
import jtable.basic.RowCollection;
import jtable.basic.TextRenderer;
import jtable.basic.ValueProvider;

/** Contains triggerable action of some sort */
public class TriggerableColumn extends TickerColumn implements RowRenderer, ExpandableColumn, ValueProvider {
  /** Default column width */
  private static final int DEFAULT_HEIGHT = 18;

  /** This column is not styled */
  @Override
  public boolean isStyled() {
    return false;
  }

  /** This column is not visible by default */
  @Override
  public boolean isVisibleByDefault() {
    return false;
  }

  /** The column is editable */
  @Override
  public boolean isEditable() {
    return true;
  }
  /** This column is required */
  @Override
  public boolean isRequired() {
    return true;
  }

  /**
   * @return default width for the column is 18 points
   */
  @Override
  public int getMinWidth() {
    // Min, max and preferred width all return the same value, so the column stays fixed at 18 and
    // cannot be resized.
    return DEFAULT_HEIGHT;
  }

  @Override
  public int getMaxWidth() {
    return DEFAULT_HEIGHT;
  }

  @Override
  public int getPreferredWidth() {
    return DEFAULT_HEIGHT;
  }

  /**
   * Column doesn't need header for it.
   *
   * @return empty string
   */
  @Override
  public String getHeaderText() {
    return " ";
  }

  @Override
  public double getPreferredWidth(PositionEntry row, RowCollection<TableRow> source, boolean missingOnly) {
    return 0;
  }

  @Override
  public double getValueAdjustment(TableRow parent, boolean toExpand) {
    return 0;
  }

  @Override
  public Object extractValue(TableRow value) {
    return null;
  }

  @Override
  public void onSetValue(CellContext context, Object target, Object value) {
  }

  @Override
  public boolean isEditable(CellContext context, Object target) {
    return false;
  }

  /**
   * This column is using a simple renderer (non-styled) that allow to show icons as they are
   *
   * @return special renderer for icons (TextRenderer will do a job)
   */
  @Override
  public TableCellRenderer getRendererFor(CellContext context) {
    return TextRenderer.PLAIN;
  }

  /** Checks whether the given value can be triggered from this column */
  private boolean isTriggerableFor(Object value) {
    // Outside debug mode the value must be a Triggerable that accepts this column; in debug mode
    // only the type check applies.
    boolean triggerable = value instanceof TriggerableColumnHandler;
    if (!isDebugMode()) {
      if (!triggerable) {
        return false;
      }
      triggerable = ((TriggerableColumnHandler) value).isTriggerable(this);
    }
    return triggerable;
  }

  public TriggerableColumn() {
    super(955, 1005, ColumnType.TRIGGER);

    setForeground2(Color.black);
    setBackground(jutils.ColorPalette.TRIGGER_BACKGROUND);
  }

  @Override
  public void onMouseClick(CellContext context, Object target, MouseEvent event) {
    // Outside debug mode the clicked value is triggered only if it accepts this column; in debug
    // mode the column itself is the trigger target.
    Object triggerTarget = this;
    if (!isDebugMode()) {
      if (!isTriggerableFor(target)) {
        return;
      }
      triggerTarget = target;
    }

    final TriggerableColumnHandler triggerable = (TriggerableColumnHandler) triggerTarget;
    triggerable.onTriggered(this);
  }

  @Override
  public void renderRow(PositionEntry row, boolean isSelected, Component component) {
    // Rows are always rendered unselected and unfocused, whatever isSelected says.
    renderValue(row.getCellContext(), row, component, false, false);
  }

  @Override
  public void renderValue(CellContext context, Object value, Component component, boolean isSelected, boolean hasFocus) {
    // Base rendering runs first and the icon is added afterwards, only for triggerable values.
    super.renderValue(context, value, component, isSelected, hasFocus);
    // When the value is triggerable, the component must be a JLabel.
    if (isTriggerableFor(value)) {
      ((JLabel) component).setIcon(((TriggerableColumnHandler) value).getTriggerIcon(this));
    }
  }

  @Override
  public void onCellAttached(LabelledRow value, Component component) {
    // Attached cells are rendered the same way as renderRow, unselected and unfocused.
    renderValue(value.getCellContext(), value, component, false, false);
  }
}

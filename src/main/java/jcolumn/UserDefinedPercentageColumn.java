/*
 * Edits the percentage of a basket order in a narrow, right-aligned order column. initialize
 * builds the FormattedPercentCombo and the cell editor wrapping it, so it must run before any
 * editing. extractValue shows the basket order's percent value. onSetValue parses text into a
 * percent and stores it on a basket order divided by 100.
 */
package jcolumn;

import javax.swing.SwingConstants;

import tordenex.BasketOrder;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import ji18n.Language;

import jtable.basic.CellContext;

import veldaren.FormattedPercentCombo;
import veldaren.JTSCellEditor;

class UserDefinedPercentageColumn extends OrderColumn {
  /**
   * Transient, so it is not serialized with the column; it is created in initialize and shared
   * with the cell editor.
   */
  private transient FormattedPercentCombo percentCombo;

  UserDefinedPercentageColumn() {
    super(3200, ColumnType.ORDER);
    this.m_alignment = SwingConstants.RIGHT;
    this.m_width = 40;
  }

  @Override
  public boolean isRequired() {
    return true;
  }

  @Override
  public void initialize(ClientContext context, Layout parent, final int row) {
    // The row argument is ignored; the constructor's 3200 is passed on instead.
    super.initialize(context, parent, 3200);
    this.headerText = Language.a("PercentSign");
    this.identifier = Language.a("User_Percentage_Tip");
    this.percentCombo = new FormattedPercentCombo();
    this.cellEditor = new JTSCellEditor(this.percentCombo);
  }

  @Override
  public boolean isEditable(CellContext context, Object value) {
    return true;
  }

  @Override
  public final Object extractValue(final TableRow row) {
    final Order order = row.getOrder();
    // Outside debug mode only basket orders show a value; all other orders show the literal N/A.
    if (!isDebugMode() && !(order instanceof BasketOrder)) {
      return "N/A";
    }

    return ((BasketOrder) order).getPercentValue();
  }

  /** The edited value as text without surrounding blanks; null for no value. */
  private static String toText(Object value) {
    return value == null ? null : value.toString().trim();
  }

  @Override
  public final void onSetValue(final CellContext context, Object target, Object value) {
    final boolean releaseMode = isReleaseMode();
    final TableRow row = (TableRow) target;
    Object source = this;
    // In release mode the edit is dropped unless isVisibleFor accepts it, and the edited value
    // becomes the text source. In other modes the column itself is converted to text.
    if (releaseMode) {
      if (!isVisibleFor(value, row)) {
        return;
      }
      source = value;
    }

    String payload = toText(source);
    final Order order = row.getOrder();
    if (order instanceof BasketOrder) {
      double percent;
      // Text that fails to parse, including null, falls back to 100 and so stores 1.0. For
      // example, " 25 " trims to 25 and stores 0.25. Orders that aren't basket orders ignore the
      // edit.
      try {
        percent = Double.parseDouble(payload);
      } catch (Exception ex) {
        percent = 100;
      }
      ((BasketOrder) order).setPercent(percent / 100);
    }
  }
}

/*
 * Blotter order row whose columns can carry pre-configured values, kept in a
 * PreConfigurationSupport, that override or gate the inherited ChildOrder behaviour. Capacity,
 * minimum and maximum quantity and open/close read numbered pre-configured values first and fall
 * back to inherited values or defaults. Rendering, editing and setValueAt check whether a column
 * is pre-configured, and the outcome follows BlotterManager's live and simulated flags.
 */
package feature.blotter;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.table.TableCellRenderer;

import jclient.ChildOrder;

import jcolumn.Column;
import jcolumn.OrderColumn;

import jfix.FixCharUtil;
import jfix.OpenCloseFormat;

import talnozo.Fraction;

import jtable.basic.CellAlignment;
import jtable.basic.IColumn;
import jtable.jtsrow.BaseRowTableModel;
import jtable.row.BaseRowTable;

import veldaren.PrefixNumberFormat;

import jutils.StringUtils;

public class BlotterOrderRow extends ChildOrder implements OrderRow {

  /**
   * Holds this row's pre-configured values by numeric key and decides which columns are
   * pre-configured; one is created per row, bound to the row.
   */
  private final PreConfigurationSupport columnContext = new PreConfigurationSupport(this);

  @Override
  public PreConfigurationSupport getColumnContext() {
    return columnContext;
  }

  public BlotterOrderRow(BaseRowTable tabModel) {
    super(tabModel);
  }

  @Override
  public int getTabId() {
    return 6;
  }

  @Override
  public int getContextId() {
    return 0;
  }

  @Override
  public TableCellRenderer getCellRenderer(BaseRowTableModel model, IColumn column) {
    final boolean LIVE = BlotterManager.isLiveMode();
    // In live mode, columns other than OrderColumn use the inherited renderer, and an OrderColumn
    // uses it only when pre-configured, otherwise null.
    boolean isInPreConfigContext = column instanceof OrderColumn;
    if (LIVE) {
      if (!isInPreConfigContext) {
        return super.getCellRenderer(model, column);
      }
      if (!LIVE)
        return super.getCellRenderer(model, column);
      isInPreConfigContext = getColumnContext().isPreConfigured((OrderColumn) column);
    }
    return isInPreConfigContext ? super.getCellRenderer(model, column) : null;
  }

  @Override
  public void customizeRenderer(BaseRowTableModel model, IColumn column, Component component, boolean isSelected,
                                boolean hasFocus, CellAlignment alignment) {
    final boolean LIVE = BlotterManager.isLiveMode();
    // Customisation happens only in live mode; columns other than OrderColumn count as
    // pre-configured.
    boolean isInPreConfigContext = true;
    if (LIVE) {
      if (column instanceof OrderColumn) {
        isInPreConfigContext = getColumnContext().isPreConfigured((OrderColumn) column);
      }
      if (isInPreConfigContext) {
        super.customizeRenderer(model, column, component, isSelected, hasFocus, alignment);
      }
    }
  }

  @Override
  public char getCapacity() {
    final boolean PLAYBACK = BlotterManager.isSimulated();
    // Outside simulated mode a non-empty pre-configured value 3090 is converted to the capacity
    // char, and an empty one falls back to the inherited capacity.
    int result = StringUtils.isEmpty(columnContext.getValue(3090)) ? 1 : 0;
    if (!PLAYBACK) {
      if (result == 0) {
        return FixCharUtil.toChar(columnContext.getValue(3090));
      }
      result = super.getCapacity();
    }
    return (char) result;
  }

  @Override
  public Fraction getMinQuantity() {
    return getPreconfiguredFraction(3130);
  }

  @Override
  public Fraction getMaxQuantity() {
    return getPreconfiguredFraction(3140);
  }

  @Override
  public char getOpenClose() {
    final boolean LIVE = BlotterManager.isLiveMode();
    // In live mode a non-empty value 3298 is parsed by OpenCloseFormat, and an empty one gives
    // '?'.
    int result = StringUtils.isEmpty(columnContext.getValue(3298)) ? 1 : 0;
    if (LIVE) {
      if (result == 0)
        return OpenCloseFormat.parse(columnContext.getValue(3298));
      result = '?';
    }
    return (char) result;
  }

  @Override
  public boolean isCellEditable(BaseRowTableModel model, IColumn column) {
    final boolean LIVE = BlotterManager.isLiveMode();
    // In live mode a pre-configured Column is editable at once; any other column falls back to the
    // inherited editability.
    boolean isCustomColumn = column instanceof Column;
    if (LIVE) {
      if (isCustomColumn) {
        isCustomColumn = columnContext.isPreConfigured((Column) column);
        if (!LIVE)
          return isCustomColumn;
        if (isCustomColumn)
          return true;
      }
      isCustomColumn = super.isCellEditable(model, column);
    }
    return isCustomColumn;
  }

  /**
   * Set while a value is written into the column context, so outside simulated mode a nested
   * setValueAt during that write returns without doing anything.
   */
  private boolean editing;

  @Override
  public void setValueAt(BaseRowTableModel model, IColumn column, final Object value) {
    final boolean PLAYBACK = BlotterManager.isSimulated();
    if (!PLAYBACK) {
      if (editing)
        return;
    }
    // Outside simulated mode null values are never stored, and a non-null value on a
    // pre-configured Column is kept as its String.valueOf text under the column id; the inherited
    // setValueAt runs afterwards.
    if (PLAYBACK || value != null) {
      editing = true;
      if (!PLAYBACK) {
        try {
          if (column instanceof Column) {
            if (columnContext.isPreConfigured((Column) column)) {
              columnContext.setValue(((Column) column).getId(), String.valueOf(value));
            }
          }
        } finally {
          editing = false;
        }
      }
    }
    super.setValueAt(model, column, value);
  }

  private Fraction getPreconfiguredFraction(int columnRef) {
    final boolean LIVE = BlotterManager.isLiveMode();
    if (!StringUtils.isEmpty(columnContext.getValue(columnRef)))
      try {
        // intValue drops any fractional part of the parsed number. A parse failure is logged and
        // gives Fraction.NONE, as does an empty value.
        return new Fraction(PrefixNumberFormat.FORMAT.parse(columnContext.getValue(columnRef)).intValue());
      } catch (ParseException e) {
        ComparatorFactory.getLogger().info("Could not parse pre-configured {} for row: {}",
            columnContext.describeValue(columnRef), this);
        if (LIVE) {
          return Fraction.NONE;
        }
      }
    return Fraction.NONE;
  }
}

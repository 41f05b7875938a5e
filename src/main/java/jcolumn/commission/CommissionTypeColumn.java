/*
 * Commission-type column for order rows, backed by the CommissionType attribute through an
 * AttributeEditor cell editor. It also owns the static flag array that both commission columns
 * read on every call: null keeps the regular paths, and any array restricts editing and
 * applicability to blank orders. prepareEditor fills the editor's choices and loads the order.
 * applyValue stores the chosen type back, then rechecks the stored commission against it and
 * removes a commission the check rejects.
 */
package jcolumn.commission;

import norrivio.attribs.blotter.Commission;
import norrivio.attribs.blotter.CommissionType;
import norrivio.attribs.blotter.FixCommissionType;
import norrivio.components.AttributeEditor;
import norrivio.AttributeHolder;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.AttributeColumn;
import jcolumn.Layout;
import jcolumn.ColumnType;

import jtable.basic.MiscCellEditor;
import jtable.basic.CellContext;

import veldaren.ColumnLabel;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.permticket.flowline.FlowLineOrderColumn2;
import trader.permticket.flowline.IFlowLineOrderColumn;

public class CommissionTypeColumn
extends AttributeColumn<CommissionType>
implements FlowLineOrderColumn2  {
  private static final Logger logger = LogManager.getLogger(CommissionTypeColumn.class);
  private transient AttributeEditor<CommissionType> editor;
  // switch shared by the commission columns; null selects the regular paths
  private static StringUtils[] cachedFlags;

  static {
    // Every run starts in the regular paths until setCachedFlags receives an array.
    setCachedFlags(null);
  }

  public CommissionTypeColumn() {
    super(CommissionType.INSTANCE, ColumnType.COMMISSION);
    headerText = Tags.COMMISSION_TYPE.text();
    setWidth(30);
    this.m_alignment = 0;
  }

  /**
   * Lists the attribute's allowed values as choices and sets an empty border of 1, 2, 2 and 0
   * pixels for top, left, bottom and right.
   */
  private void configureLabel(ColumnLabel l) {
    l.setChoices(getAttribute().getAllowedValues());

    l.setBorder(BorderFactory.createEmptyBorder(1, 2, 2, 0));
  }

  @Override
  public void initialize(ClientContext context, Layout layout, int columnNdx) {
    super.initialize(context, layout, columnNdx);
    setDisplayName(Tags.COMMISSION_TYPE.text());
  }

  @Override
  protected void onEditorCreated() {
    this.editor = new AttributeEditor<>((AttributeHolder)getAttribute(), false);

    this.cellEditor = new MiscCellEditor(this.editor, false);
  }

  @Override
  public void prepareEditor(CellContext context, Object dataSet, Component view, boolean isSelected)
  {
      boolean b = getCachedFlags() != null;
      OrderRow orow = (OrderRow)dataSet;
      Order order = orow.getOrder();

      // Choices are refreshed only in the regular path.
      if (!b) configureLabel(this.editor);

      // In the regular path a blank order is not loaded, so the editor keeps whatever it last
      // showed.
      if ((!b) && (Order.isBlank(order))) {
        return;
      }
      this.editor.load(order);
  }

  @Override
  public void applyValue(CellContext cntxt, Object value, Object dataValue)
  {
      boolean b = getCachedFlags() != null;
      OrderRow row = (OrderRow)value;
      Order order = row.getOrder();
      // The type is stored first so that the range check below sees the newly chosen type.
      this.editor.store(order);
      // Without the shared array only a PERCENTAGE type triggers the check; with it, every type
      // does.
      if ((b) || (order.getAttributes().getCommissionType() == FixCommissionType.PERCENTAGE)) {
          try {
              Commission.checkRange(order.getAttributes().getCommission(), order.getAttributes().getCommissionType());
          }
          catch (ValidationException e)
          {
              // a commission that does not fit the type is dropped
              order.getAttributes().remove(Commission.class);
          }
      }
  }

  /**
   * Any exception, such as a ClassCastException from asTrade on a value that is not an OrderRow,
   * is logged and the cell is treated as not editable.
   */
  @Override
  public boolean isEditable(CellContext c, Object value)
  {
    boolean b = getCachedFlags() != null;
    try {
        Order order = asTrade(value);
        if (b) return Order.isBlank(order);
        return (!Order.isBlank(order)) &&
                (!order.isReadOnly()) && (CommissionType.INSTANCE.isEditable(order));
    } catch (Exception e) {
      logger.error("", e);
    }
    return false;
  }

  @Override
  public String getDescription()
  {
    return Tags.COMMISSION_TYPE_HINT.text();
  }

  /**
   * Unlike isEditable, this lets exceptions from asTrade propagate to the caller.
   */
  @Override
  public boolean isApplicable(OrderRow orow)
  {
    boolean b = getCachedFlags() != null;

    Order order = asTrade(orow);
    if (b) return Order.isBlank(order);
    if (Order.isBlank(order)) return false;
    if (CommissionType.INSTANCE.isEnabled()) {
        return CommissionType.INSTANCE.isApplicable(order);
    }
      return false;
  }

  @Override
  public IFlowLineOrderColumn.FlowLineDecoration getFlowLineDecoration()
  {
    return IFlowLineOrderColumn.FlowLineDecoration.NONE;
  }

  @Override
  public String getToolTipText(CellContext c, Object dataSet, MouseEvent e)
  {
    return Tags.COMMISSION_TYPE.text();
  }

  /**
   * Casts directly, so an argument that is not an OrderRow throws ClassCastException.
   */
  private static Order asTrade(Object dataSet) {
    return ((OrderRow)dataSet).getOrder();
  }

    /**
     * The array is static, so one call switches every instance of both commission columns;
     * CommissionColumn.prepareEditor is one caller that sets it.
     */
    public static void setCachedFlags(StringUtils[] cachedFlags) {
        CommissionTypeColumn.cachedFlags = cachedFlags;
    }

    public static StringUtils[] getCachedFlags() {
        return CommissionTypeColumn.cachedFlags;
    }
}

/*
 * Commission column for order rows: it edits, displays and renders an order's commission through
 * the Commission attribute. Every decision first checks whether CommissionTypeColumn's shared flag
 * array is non-null. When it is, only blank orders are applicable or editable and the editor
 * starts empty; otherwise blank orders are excluded and Commission decides. getDisplayValue hands
 * renderCell a string that renderCell parses and formats with FixCommissionType, while getValue2
 * yields the raw double. prepareEditor can set the shared array, which switches both commission
 * columns for later calls.
 */
package jcolumn.commission;

import norrivio.attribs.blotter.Commission;
import norrivio.attribs.blotter.FixCommissionType;
import norrivio.components.AttributeTextField;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.OrderColumn;
import jcolumn.ColumnType;
import jcolumn.model.ColumnModel2;

import jtable.basic.MiscCellEditor;
import jtable.basic.CellContext;

import jutils.StringUtils;

import mivalia.DontObfuscate;

import trader.common.ValidationException;
import trader.common.document.MaxLengthDocument;
import trader.common.tag.Tags;
import trader.common.tag.Tag;
import trader.permticket.flowline.FlowLineOrderColumn2;
import trader.permticket.flowline.IFlowLineOrderColumn;

public class CommissionColumn
extends OrderColumn
implements DontObfuscate , FlowLineOrderColumn2
{
    private transient AttributeTextField commissionEditor;

    public CommissionColumn()
    {
      super(3087, ColumnType.COMMISSION);
      headerText = Tags.COMMISSION.text();
      setWidth(30);
    }

    @Override
    public void initialize(ClientContext cc, Layout layout, int columnNdx)
    {
      super.initialize(cc, layout, 3087);
      setDisplayName(Tags.COMMISSION_FIELD.text());
    }

    @Override
    protected void onEditorCreated()
    {
      this.commissionEditor = new AttributeTextField<>(Commission.INSTANCE);
      boolean b = CommissionTypeColumn.getCachedFlags() != null;

      this.commissionEditor.setDocument(new MaxLengthDocument(50, false, false, true));
      this.cellEditor = new MiscCellEditor(this.commissionEditor);
      if (b) StringUtils.setFlag(StringUtils.isFlagSet());
    }

    /**
     * With the shared array set, only blank orders are editable; otherwise the order must be
     * non-blank and Commission must allow editing it.
     */
    @Override
    public boolean isEditable(CellContext cntxt, Object value)
    {
     Order order = getDataFor(value, (ColumnModel2) null);
     boolean b = CommissionTypeColumn.getCachedFlags() != null;
     if (b) return Order.isBlank(order);
     if (Order.isBlank(order)) return false;
     return Commission.INSTANCE.isEditable(order);
    }

    @Override
    public void prepareEditor(CellContext cntxt, Object value, Component component, boolean isSelected)
    {
     boolean b = CommissionTypeColumn.getCachedFlags() != null;
     Order order = getDataFor(value, (ColumnModel2) null);
     double commission = order.getAttributes().commission();
     // An invalid stored commission shows as empty text rather than as a formatted number.
     if ((!b) && (!StringUtils.isValid(commission)))
         this.commissionEditor.setText("");
     else if (!b)
         this.commissionEditor.setText(Commission.INSTANCE.format(commission));
     if (b) this.commissionEditor.setText("");
     // Setting the shared array here makes both commission columns take their alternate branches
     // from the next call on, in editing, applicability, display and rendering.
     if (StringUtils.isFlagSet())
     {
        CommissionTypeColumn.setCachedFlags(new StringUtils[4]);
     }
    }

    @Override
    public void applyValue(CellContext cntxt, Object value, Object o)
    {
    OrderRow orow = (OrderRow)value;
    Order order = getDataFor(value, (ColumnModel2) null);
    String commission = valueToString(o);
    try
    {
      // Validation runs before setAttribute, so text that fails it is never written to the order.
      Commission.INSTANCE.validate(commission, order, order.getContract());
      if (order.setAttribute(Commission.INSTANCE.getClass(), commission, order.getAttributeContext()))
      {
        // The row is refreshed only when setAttribute reports true.
        cntxt.refreshRow(value);
      }
    } catch (ValidationException e) {
      // The validation message is shown against the editor component, and the edit is not applied.
      StringUtils.showError(getEditorComponent(cntxt, value), e.getErrorText());
    }
    }

    @Override
    public Object getDisplayValue(OrderRow orow)
    {
    Order order = orow.getOrder();
    boolean b = CommissionTypeColumn.getCachedFlags() != null;
    if (b) {
      // Display values are strings, so renderCell can parse them back with
      // Double.parseDouble.
      return Order.isBlank(order) ? String.valueOf(order.getAttributes().getCommission()) : null;
    }
    // Without the shared array, a blank order or an invalid commission gives null, so renderCell
    // sets no formatted text for it.
    return (Order.isBlank(order)) ? null :
            (StringUtils.isValid(order.getAttributes().getCommission()) ? String.valueOf(order.getAttributes().getCommission()) : null);
    }

    @Override
    protected Object getValue2(OrderRow orow)
    {
      boolean b = CommissionTypeColumn.getCachedFlags() != null;
      Order order = orow.getOrder();
      // -999 stands for a missing commission
      if (b) {
        return Order.isBlank(order) ? order.getAttributes().getCommission() : -999.0D;
      }
      // For example, a non-blank order holding a valid 12.5 yields 12.5, while a blank order
      // yields -999.0.
      return (Order.isBlank(order)) ? -999.0D :
              (StringUtils.isValid(order.getAttributes().getCommission()) ? order.getAttributes().getCommission() : -999.0D);
    }

    @Override
    protected void renderCell(Component component, boolean selected, OrderRow orderRow, Object value)
    {
      boolean b = CommissionTypeColumn.getCachedFlags() != null;
      Order order = orderRow.getOrder();
      boolean isLabel = component instanceof JLabel;
      // Without the shared array, non-label components go straight to the default rendering.
      if ((!b) && (!isLabel))
      {
        super.renderCell(component, selected, orderRow, value);
        return;
      }
      // skip picks which cells keep the default rendering: label cells when the array is set, and
      // blank orders when it is not.
      boolean skip = b ? isLabel : Order.isBlank(order);
      if (!skip) {
        JLabel label = (JLabel)component;
        if ((value instanceof String)) {
          label.setText(FixCommissionType.format(order, Double.parseDouble((String)value)));
          // 2 is SwingConstants.LEFT, so formatted commissions are left aligned.
          label.setHorizontalAlignment(2);
        }
        // In the regular path a non-blank label cell is finished here, and the default rendering
        // is not applied over it.
        if (!b) {
          return;
        }
      }
      super.renderCell(component, selected, orderRow, value);
    }

    @Override
    public String getDescription()
    {
      return Tags.COMMISSION_HINT.text();
    }

    @Override
    public String getToolTipText(CellContext cntxt, Object value, MouseEvent e)
    {
      return Tags.COMMISSION.text();
    }

    /**
     * Applicability follows the same split as isEditable. In the regular path it also requires the
     * Commission attribute to be enabled.
     */
    @Override
    public boolean isApplicable(OrderRow orow)
    {
     boolean b = CommissionTypeColumn.getCachedFlags() != null;

     Order order = orow.getOrder();

     if (b) return Order.isBlank(order);
     if (Order.isBlank(order)) return false;
     if (Commission.INSTANCE.isEnabled()) {
         return Commission.INSTANCE.isApplicable(order);
     }
      return false;
    }

    @Override
    public Tag getTag()
    {
      return Tags.COMMISSION_FIELD;
    }

    @Override
    public IFlowLineOrderColumn.FlowLineDecoration getFlowLineDecoration()
    {
      return IFlowLineOrderColumn.FlowLineDecoration.NONE;
    }
 }

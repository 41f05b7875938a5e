/*
 * Shows and edits an order's commission in the orders blotter. Single-leg orders are edited
 * through a length-limited text field; multi-leg orders get a combo box whose Per_leg and Edit
 * choices open CommissionDialog rather than writing a value. Typed text is validated and applied
 * through the Commission attribute, then written to the order, and the row is refreshed only when
 * that write succeeds. The editors are transient and are created lazily in getCellEditorFor, so
 * prepareEditor relies on that call having run first. getSummary totals the commission over the
 * given rows.
 */
package feature.blotter.columns;

import feature.blotter.CommissionDialog;
import feature.blotter.BlotterModel;

import norrivio.attribs.blotter.Commission;
import norrivio.components.AttributeTextField;

import java.awt.Component;
import java.util.List;
import java.util.OptionalDouble;

import javax.swing.JComboBox;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.Layout;

import ji18n.Language;

import jtable.basic.MiscCellEditor;
import jtable.basic.CellContext;

import jutils.NumberUtils;
import jutils.StringUtils;

import mivalia.DontObfuscate;

import trader.common.ValidationException;
import trader.common.document.MaxLengthDocument;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

@SuppressWarnings("serial")
public class BlotterCommissionColumn extends jcolumn.OrderColumn implements DontObfuscate, feature.blotter.export.ExportableColumn {

	private transient JComboBox    choiceBox;
	private transient AttributeTextField commissionEditor;
	private transient TableCellEditor defaultEditor;

	public BlotterCommissionColumn()
	{
		super(3307, ColumnType.ORDERS);
	}

	@Override
	public void initialize(ClientContext ctx, Layout layout, int id)
	{
		super.initialize(ctx, layout, 3307);
		headerText = Tags.COMMISSION.getText();
		headerToolTip = Language.getString("OMS_Commission_Tip");
		m_alignment = SwingConstants.RIGHT;
	}

	@Override
	protected void createEditors()
	{
		super.createEditors();
		commissionEditor = new AttributeTextField<>(Commission.INSTANCE);
		// Caps the text at 100 characters before any validation by the Commission attribute.
		commissionEditor.setDocument(new MaxLengthDocument(100, false, false, true));
		defaultEditor = new MiscCellEditor(commissionEditor);
		choiceBox = new JComboBox<>();
		// The inherited cellEditor holds the combo editor for multi-leg orders; defaultEditor
		// holds the text editor.
		cellEditor = new MiscCellEditor(choiceBox, true);
	}

	@Override
	public TableCellEditor getCellEditorFor(CellContext context, Object data)
	{
		// Rebuilds both editors if either is missing, such as after deserialization clears the
		// transient fields.
		if(defaultEditor == null || cellEditor == null)
		{
			createEditors();
		}
		Order order = asOrder(data);
		// Rows without an order fall back to the text editor.
		if(order == null)
		{
			return defaultEditor;
		}
		if(order.isMultiLeg())
		{
			return cellEditor;
		}
		return defaultEditor;
	}

	@Override
    public boolean isEditable(CellContext context, Object data)
    {
		Order order = asOrder(data);
		if(order == null)
			return false;
		// Editable only for a modifiable order that already has a manual commission or to which
		// the Commission attribute applies.
		boolean ok = (order.getDetails().hasManualCommission() || Commission.INSTANCE.appliesTo(order)) && order.isModifiable();
		return ok;
    }

	private static Order asOrder(Object data)
	{
		// Throws ClassCastException if data is not an OrderRow.
		return ((OrderRow)data).getOrder();
	}

	@Override
	public void prepareEditor(CellContext context, Object data, Component ed, boolean isSelected)
	{
		Order order = asOrder(data);
		if(order.isMultiLeg())
		{
			choiceBox.removeAllItems();
			// Uses the private Order overload, not the cell-level isEditable above.
			boolean lEditable = isEditable(order);
			if(lEditable)
			{
				// Per_leg is offered only when the order is editable; Edit is always offered.
				choiceBox.addItem(BlotterCommissionColumn$Choice.Per_leg);
			}
			choiceBox.addItem(BlotterCommissionColumn$Choice.Edit);
			if(isEditable(order))
			{
				double value = order.getDetails().getCommission();
				if(StringUtils.isValid(value))
				{
					// Preselects the formatted commission, or empty text when the stored value is
					// not valid.
					choiceBox.setSelectedItem(Commission.INSTANCE.formatAmount(value));
				}
				else
				{
					choiceBox.setSelectedItem("");
				}
			}
			else
			{
				choiceBox.setSelectedItem(BlotterCommissionColumn$Choice.Per_leg);
			}
		}
		else
		{
			double value = order.getDetails().getCommission();
			if(StringUtils.isValid(value))
			{
				commissionEditor.setText(Commission.INSTANCE.formatAmount(value));
			}
			else
			{
				commissionEditor.setText("");
			}
		}
	}

	private boolean isEditable(Order order)
	{
		// A leg is editable only while its commission is not per-leg; any order that is not a leg
		// is editable.
		boolean execLeg = order.isLeg();
		if(execLeg)
		{
			return !order.getCommissionInfo().isPerLeg();
		}
		return true;
	}

	/**
	 * The lock flag is handed to CommissionDialog; any failure opening it is logged, not thrown.
	 */
	private void openEditDialog(Order order, boolean lock)
	{
		try
		{
			ActivatableContainer peer = getContext().getMainFrame().getTabManager().findTab(BlotterModel.class);
			new CommissionDialog(peer, order, lock).setVisible(true);
		}
		catch (Exception e)
		{
			StringUtils.logError(e);
		}
	}

	@Override
	public void setValue(CellContext context, Object data, Object value)
	{
		Order order = asOrder(data);
		// Choices are compared by identity, so only the exact Choice constants take these
		// branches.
		if(value == BlotterCommissionColumn$Choice.Edit)
		{
			openEditDialog(order, isEditable(order));
			return;
		}
		else if(value == BlotterCommissionColumn$Choice.Per_leg)
		{
			// Picking Per_leg on an order not yet per-leg opens the dialog unlocked instead of
			// changing anything here.
			if(!order.getCommissionInfo().isPerLeg())
			{
				openEditDialog(order, false);
				return;
			}
			context.fireRowChanged(data);
			return;
		}

		String text = toText(value);
		try
		{
			// applyValue throws ValidationException on bad text before anything is written to the
			// order.
			Commission.INSTANCE.applyValue(text, order, order.getAttributes());
			boolean s = order.updateAttribute(Commission.INSTANCE.getClass(), text, order.getEditSource());
			// The row is redrawn only when the order reports that the attribute changed.
			if(s)
			{
				context.fireRowChanged(data);
			}
		}
		catch (ValidationException e)
		{
			// invalid input leaves the order unchanged
		}
	}

	@Override
	public Object getValue(OrderRow row)
	{
		Order order = row.getOrder();
		if(order == null)
		{
			return null;
		}
		// Editable orders show their formatted commission, or a blank cell when it is invalid;
		// others show Per_leg if per-leg, else a blank cell.
		if(isEditable(order))
		{
			return StringUtils.isValid(order.getDetails().getCommission()) ? Commission.INSTANCE.formatAmount(order.getDetails().getCommission()) : null;
		}
		return (order.getCommissionInfo().isPerLeg()) ? BlotterCommissionColumn$Choice.Per_leg : null;
	}

	@Override
	public String getSummary(List<OrderRow> rows)
	{
		// An empty row list leaves the OptionalDouble empty, which yields "n/a".
		OptionalDouble sum_commission = rows.stream()
				.mapToDouble((row) -> this.getCommission(row))
				.reduce(NumberUtils::sum);
		if(!sum_commission.isPresent() || !StringUtils.isValid(sum_commission.getAsDouble()))
		{
			return "n/a";
		}
		return Commission.INSTANCE.formatAmount(sum_commission.getAsDouble());
	}

	private double getCommission(OrderRow row)
	{
		Order order = row.getOrder();
		// Rows that are not editable contribute Double.MAX_VALUE to the summary sum.
		return isEditable(order) ? order.getDetails().getCommission() : Double.MAX_VALUE;
	}

}

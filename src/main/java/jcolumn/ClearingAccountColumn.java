/*
 * An editable order column for the clearing account attribute. initialize starts a
 * ClearingAccountEditorController for this column through StringUtils.execute. The editor the
 * column uses is held in cellEditor3, which is set only through the static assignEditor.
 * updateTextField and applyEdit both call that editor. An edit is validated first, then written to
 * the order and committed. A validation failure is published on the session's message bus as an
 * AttributeErrorEvent.
 */
package jcolumn;

import norrivio.attribs.ClearingAccount;

import java.awt.Component;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import fa.allocations.AllocationParams;

import ji18n.Language;

import jtable.basic.CellContext;

import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.common.ui.EditorController;
import trader.order.OrderKind;
import trader.order.proc.AttributeErrorEvent;
import trader.permticket.flowline.FlowLineOrderEditorFlavour;

public class ClearingAccountColumn extends AttributeColumn {
	private static final int MAX_LIMIT = 1000;
	/**
	 * The editor controller shared with ClearingAccountEditorController. It is stored and read
	 * only through assignEditor and editorOf.
	 */
	private transient EditorController cellEditor3;

	public ClearingAccountColumn() {
		super(ClearingAccount.INSTANCE, ColumnType.CLEARING);
		setHeaderText(Language.get("Clearing_Acct"));
		setIdentifier(Language.get("Clearing_Acct_Tip"));
		setWidth(80);
	}

	@Override
	public Tag getTagGroup() {
		return Tags.CLEARING_ACCOUNT;
	}

	@Override
	public void initialize(ClientContext context, Layout iLayout, int m) {
		super.initialize(context, iLayout, m);
		// The controller receives this column; StringUtils.execute runs it.
		StringUtils.execute(new ClearingAccountEditorController(this));
	}

	@Override
	public void updateTextField(CellContext base, Object obj, Component component, boolean param) {
		super.updateTextField(base, obj, component, param);
		// The editor is refreshed after the superclass has updated the field.
		cellEditor3.refresh();
	}

	@Override
	public void applyEdit(CellContext base, Object obj, Object value) {
		OrderRow row = (OrderRow) obj;
		Order order = row.getOrder();
		try {
			String name = toTrimmedString(value);
			// Validation runs before updateAttribute, so a rejected name never reaches the order.
			getAttribute().validate(name, order.getAttributeContext(), order);
			boolean flag = order.updateAttribute(getAttribute().getClass(), name, order.getEditSource());
			// Only an already submitted order whose updateAttribute returned true is marked
			// modified.
			if (order.isSubmitted() && flag) order.setModified(true);
			// Reached only when validation passed; a ValidationException skips the commit.
			cellEditor3.commitChanges();
		} catch (ValidationException caught) {
			// The error is tagged with the cell description before it is published.
			caught.setSource(describeCell(base, obj));
			getSession().getServices().getMessageBus().publish(new AttributeErrorEvent(order, row, getAttribute(), caught.getErrorText()));
		}
	}

	@Override
	public boolean isEditable(CellContext base, Object param) {
		OrderRow row = (OrderRow) param;
		Order order = row.getOrder();
		return ClearingAccount.INSTANCE.isApplicable(order);
	}

	@Override
	public boolean isEnabledFor(final OrderRow row) {
		// A null row is treated as Order.EMPTY, so the checks below still run.
		final Order order = row == null ? Order.EMPTY : row.getOrder();
		AllocationParams params = order.getAllocationParams();
		boolean flag = FlowLineOrderEditorFlavour.allowAllocationColumns(row);
		flag = flag && ClearingAccount.INSTANCE.isApplicable(order);
		// The column must allow allocation columns and the attribute must apply. Then any of these
		// enables it: clearing is editable, the order is ALLOCATED, there are no allocation
		// params, or the allocation is valid and not locked.
		return flag && (Order.isClearingEditable(order) || (order.getKind() == OrderKind.ALLOCATED) || (params == null) || (order.isAllocationValid() && !params.isLocked()));
	}

	// accessors for the editor reference shared with ClearingAccountEditorController
	static EditorController assignEditor(ClearingAccountColumn column, EditorController editor) {
		column.cellEditor3 = editor;
		return editor;
	}

	static EditorController editorOf(ClearingAccountColumn column) {
		return column.cellEditor3;
	}

}

package jcolumn;

import norrivio.Attribute;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import jcolumn.quotedetails.QuoteDetailsColumn;

import feature.blotter.OverridableRow;
import feature.selector.SelectorKind;

import jtable.basic.CellContext;

import trader.common.ValidationException;
import trader.common.tag.Tag;
import trader.order.proc.BusinessProcessMessage;

/**
 * Column bound to one attribute instance. Its label tag, extra width and selector kind all come
 * from that attribute, and the column id is the attribute's id.
 */
public abstract class AttributeColumn<T extends Attribute> extends OrderColumn implements QuoteDetailsColumn {

	private transient T attribute;

	public T getAttribute() {
		return attribute;
	}

	/** The client session the column's orders belong to. */
	protected ClientContext getSession() {
		return getContext();
	}

	/** Installs the rule on the editor's component, which then keeps focus while its text breaks the rule. */
	protected void applyEditorRule(javax.swing.table.TableCellEditor editor, javax.swing.InputVerifier rule) {
		if (editor instanceof javax.swing.DefaultCellEditor) {
			java.awt.Component component = ((javax.swing.DefaultCellEditor) editor).getComponent();
			if (component instanceof javax.swing.JComponent) {
				((javax.swing.JComponent) component).setInputVerifier(rule);
			}
		}
	}

	/** Listed where the row's resolved attributes hold the column's attribute. */
	@Override
	public qmor.orders.AdditionalParameterType getAdditionalParameterType(TableRow row) {
		return qmor.orders.AdditionalParameterType.FILTERED;
	}
	
	@Override
	public Tag getTag() {
		return attribute.getLabelTag();
	}

	/** The attribute's label text, as edit errors name the field. */
	public String getLabel() {
		return attribute.getLabelTag().getText();
	}

	/** The label of the field the row's cell edits: the attribute's label. */
	public String getLabel(CellContext context, TableRow row) {
		return getLabel();
	}
	
	@Override
	public int getExtraWidth() {
		return attribute.getWidth();
	}

	public AttributeColumn(T attribute, ColumnSpec spec) {
		this(attribute, new BrList(spec));
	}
	
	public AttributeColumn(T attribute, BrList tagResolver) {
		super(attribute.getId(), tagResolver);
		this.attribute = attribute;
	}

	/** A column of the attribute listed under the category (a spec or several). */
	public AttributeColumn(T attribute, ColumnCategory category) {
		super(attribute.getId(), category);
		this.attribute = attribute;
	}

	/** The tag the attribute is labelled with. */
	protected Tag getAttributeTag() {
		return attribute.getLabelTag();
	}

	/** The value the row sorts by: the column's value for the row, read as its kind of row is read. */
	public Object getSortValue(TableRow row) {
		return row instanceof jclient.OrderRow ? extractValue((jclient.OrderRow) row) : extractValue(row);
	}

	/** Order rows sort by getSortValue(TableRow), which columns sorting their own way override. */
	@Override
	public Object getSortValue(jclient.OrderRow row) {
		return getSortValue((TableRow) row);
	}
	
	@Override
	public void initialize(ClientContext ge, Layout layout, int i) {
		// Passes the attribute's id instead of the given index, so the id the table sees always
		// matches the attribute.
		super.initialize(ge, layout, attribute.getId());
		setHeaderText(attribute.getLabelTag().getText());
	}

	@Override
	public final SelectorKind getSelectorType() {
		return attribute.getSelectorType();
	}
	
	@Override
	public boolean isExcluded(TableRow pe) {
		return false;
	}
	
	@Override
	public Object extractValue(TableRow pe) {
		if (Column.isReleaseMode()) {
			// a row may supply its own value for this column
			if (pe instanceof OverridableRow) {
				if(Column.isReleaseMode()) {
					OverridableRow eob = (OverridableRow)pe;
					if (eob.getOverrides().hasOverride(this)) {
						// The override is checked against this column but read back by column id,
						// so both must refer to the same entry.
						return eob.getOverrides().getOverride(getColumnId());
					}
				}
			}
		}
		Order order = pe.getOrder();
		if(Column.isReleaseMode()) {
			if (order == null) {
				return null;
			}
		}
		// The lookup goes by the attribute's class, not the instance held here. A row with no
		// order, or an order lacking that class, shows no value.
		Attribute a = order.getAttributes().find(attribute.getClass());
		if(Column.isReleaseMode()) {
			if (a == null) {
				return null;
			}
		}
		return a.getDisplayValue(order.getAttributeContext(), order);
	}
	
	/** The value the column lists for the row among the order's additional parameters. */
	public Object getParameterValue(TableRow row) {
		return extractValue(row);
	}

	/** Order rows take the editor of prepareEditor(JTable, CellContext, TableRow), which columns of attributes edited their own way override. */
	@Override
	public qmor.orders.CellEditorResult prepareEditor(javax.swing.JTable table, CellContext ctx, jclient.OrderRow row) {
		return prepareEditor(table, ctx, (TableRow) row);
	}

	/** The editor of the row's attribute: the order-row editor of the column for order rows, none for other rows. */
	public qmor.orders.CellEditorResult prepareEditor(javax.swing.JTable table, CellContext ctx, TableRow row) {
		return row instanceof jclient.OrderRow ? super.prepareEditor(table, ctx, (jclient.OrderRow) row) : null;
	}

	@Override
	public boolean isEditable(CellContext cctx, Object o) {
		TableRow pe = (TableRow)o;
		Order order = pe.getOrder();
		if (order != null) {
			boolean b = attribute.isEditable(pe.getOrder());
			if(Column.isReleaseMode()) {
				if (b) {
					return true;
				}
			} else {
				return b;
			}
		}
		return false;
	}
	
	@Override
	public void onSetValue(CellContext cctx, Object o, Object v) {
		// Validation failures are not rethrown. They are tied to the editor component and
		// published on the message bus with the error text, so the edit just does not apply.
		try {
			applyValue(cctx, o, v);
		} catch (ValidationException s) {
			s.setSourceComponent(getEditorComponent2(cctx, o));
			TableRow pe = (TableRow)o;
			getContext().getServices().getMessageBus().publish(
					new BusinessProcessMessage(resolveData(pe), pe,
								getAttribute(), s.getErrorText()));
		}
	}
	
	/** The component editing the cell, or the table when the cell has no editor component. */
	protected java.awt.Component getEditorComponent2(CellContext cctx, Object o) {
		javax.swing.table.TableCellEditor editor = getCellEditorFor(cctx, o);
		if (editor instanceof jtable.basic.MiscCellEditor) {
			return ((jtable.basic.MiscCellEditor) editor).getComponent();
		}
		if (editor instanceof javax.swing.DefaultCellEditor) {
			return ((javax.swing.DefaultCellEditor) editor).getComponent();
		}
		return cctx == null ? null : cctx.getTable();
	}

	/** Readies the cell component for the row before it shows: the cell text, as updateTextField; columns with choices fill them too. */
	public void prepareRenderer(CellContext ctx, Object row, java.awt.Component component, boolean selected) {
		updateTextField(ctx, row, component, selected);
	}

	/**
	 * Checks the typed value against the column's attribute for the row's order. A refused value
	 * is published on the message bus with the error text, as onSetValue does, and gives false.
	 */
	protected boolean validateEdit(Object value, jclient.OrderRow row) {
		Order order = row == null ? null : row.getOrder();
		if (Order.isNull(order)) {
			return false;
		}
		try {
			getAttribute().validate(toTrimmedString(value), order, order.getValidationContext());
			return true;
		} catch (ValidationException s) {
			getContext().getServices().getMessageBus().publish(
					new BusinessProcessMessage(resolveData(row), row, getAttribute(), s.getErrorText()));
			return false;
		}
	}

	protected void applyValue(CellContext cctx, Object o, Object v) throws ValidationException {
		TableRow pe = (TableRow)o;
		Order order = pe.getOrder();
		if(!Column.isDebugMode()) {
			if (Order.isNull(order)) {
				return;
			}
		}
		// The trimmed string is both validated and stored. Validation comes first, so a rejected
		// value leaves the order's attribute unchanged.
		String str = toTrimmedString(v);
		getAttribute().validate(str, order, order.getValidationContext());
		order.setAttribute(attribute.getClass(), str, order.getAttributeContext());
	}
	
	@Override
	public boolean canEdit(CellContext cell, TableRow tableRow) {
		Object c = null;
		boolean releaseMode = Column.isReleaseMode();
		if(releaseMode) {
			// The base class can veto an edit. Otherwise the cell is editable exactly when an
			// editor exists for it.
			if (!super.canEdit(cell, tableRow)) {
				return false;
			}
		}
		c = getCellEditorFor(cell, tableRow);
		if(releaseMode) {
			if (c != null) {
				return true;
			}
		}
		return c != null;
	}
	
	private static ValidationException passThrough(ValidationException s) {
		return s;
	}

    /** Whether the order of the row is sent with the column's attribute: the column applies to the row. */
    public boolean shouldInclude(TableRow row) {
        return isApplicable(row);
    }
}

/*
 * A table column shows an order's enum attribute as a StateCheckBox and writes check-box edits
 * back to the order. initialize must run first: it builds the renderer that getRendererFor hands
 * out and the column editor. updateTextField ticks the box when the attribute's int value is 1. It
 * sets the box's editable flag from isEditableFor and its enabled flag from isEditable.
 * prepareEditor and setValue handle editing: setValue maps the Boolean to an enum value and may
 * queue an AttributeToggleTask. Most methods branch on Column.isDebugMode or Column.isReleaseMode.
 */
package jcolumn;

import norrivio.Attribute;
import norrivio.EnumAttribute;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import jfix.FixOrderState;
import jfix.TwsEnum;

import jtable.basic.CellContext;
import jtable.basic.CheckBoxCellRenderer;
import jtable.basic.MiscCellEditor;

import veldaren.plaf.StateCheckBox;

import qmor.orders.AdditionalParameterType;
import qmor.orders.CellEditorResult;
import qmor.orders.EditorFactory;

import feature.selector.SelectorCategory;

import trader.common.tag.Tag;

public abstract class ThreeStateAttributeColumn extends AttributeColumn<EnumAttribute> {

    /**
     * Null until prepareEditor lazily creates a boolean editor or setCellEditor supplies one; once
     * set, later edits reuse it.
     */
    private transient TableCellEditor cellEditor = null;
    /**
     * Built by initialize; getRendererFor returns null before that.
     */
    private transient TableCellRenderer cellRenderer = null;

    /**
     * Both constructors give the same fixed width and alignment; updateTextField applies the
     * alignment to the check box.
     */
    public ThreeStateAttributeColumn(EnumAttribute attribute, ColumnCategory category) {
        super(attribute, category);
        m_width = 40;
        m_alignment = 0;
    }
    
    public ThreeStateAttributeColumn(EnumAttribute attribute, ColumnCategories categories) {
        super(attribute, categories);
        m_width = 40;
        m_alignment = 0;
    }
    
    public Tag getTag() {
        return getAttributeTag();
    }
    
    public TableCellEditor getCellEditor() {
        return cellEditor;
    }

    public void setCellEditor(TableCellEditor cellEditor) {
        this.cellEditor = cellEditor;
    }

    @Override
    public AdditionalParameterType getAdditionalParameterType(TableRow row) {
        // Outside debug mode an empty order defers to the superclass. Any other order gives
        // INCLUDE_IF_EDITABLE in state P, else INCLUDE_IF_BOOLEAN_SET.
        final boolean debugMode = Column.isDebugMode();
        final Order order = row.getOrder();
        if (!debugMode) {
            if (Order.isEmpty(order)) {
                return super.getAdditionalParameterType(row);
            }
        }
        return order.getState() == FixOrderState.P ? AdditionalParameterType.INCLUDE_IF_EDITABLE : AdditionalParameterType.INCLUDE_IF_BOOLEAN_SET;
    }
    
    @Override
    public final void updateTextField(CellContext context, Object value, Component component, boolean selected, boolean toolTip) {
        // The component must be a StateCheckBox and value a TableRow, or these casts throw
        // ClassCastException.
        final StateCheckBox m_checkBox = (StateCheckBox) component;
        m_checkBox.setText(null);
        m_checkBox.setHorizontalAlignment(m_alignment);
        m_checkBox.setSelected(isChecked(value, getAttribute()));
        m_checkBox.setEditable(isEditableFor(value));
        applyColors(component);
        // Runs after applyColors, so the order's colouring rules are applied last.
        applyColoringRules(((TableRow) value).getOrder(), component, layout, selected);
        // Enabled follows the attribute's own editability, while setEditable above follows the
        // 0-or-1 value test, so the two flags can differ.
        component.setEnabled(isEditable(context, value));
    }
    
    public boolean isEditableFor(Object value) {
        final TableRow tr = (TableRow) value;
        final boolean releaseMode = Column.isReleaseMode();
        final Order order = tr.getOrder();
        final boolean empty = Order.isEmpty(order);
        // Outside release mode only empty orders count as editable; in release mode empty orders
        // never do.
        if (!releaseMode) {
            return empty;
        }
        if (empty) {
            return false;
        }
        // only the plain unchecked (0) and checked (1) values qualify
        final int state = order.getAttributes().get(getAttribute()).intValue();
        // For example, a stored value of 2 leaves the box read-only.
        return state == 0 || state == 1;
    }

    @Override
    public final void updateTextField(CellContext context, Object value, Component component, boolean selected) {
        updateTextField(context, value, component, selected, false);
    }
    
    @Override
    public void initialize(ClientContext context, Layout layout, int columnId) {
        super.initialize(context, layout, columnId);
        // Editor and renderer each get their own StateCheckBox, so editing one cell does not
        // change the painted component.
        columnEditor = new MiscCellEditor(new StateCheckBox());
        cellRenderer = new CheckBoxCellRenderer(new StateCheckBox());
    }
    
    @Override
    public final TableCellRenderer getRendererFor(CellContext cellContext) {
        return cellRenderer;
    }

    public void setAttributeValue(Order order, EnumAttribute attribute, Boolean value) {
        final boolean releaseMode = Column.isReleaseMode();
        if (!Order.isEmpty(order)) {
            // Starts from the attribute's default, kept when no value has the wanted int.
            TwsEnum enumValue = attribute.getDefaultValue();
            for (TwsEnum attributeValue : attribute.getValues()) {
                // Outside release mode the first loop pass returns before anything is written.
                // Only an attribute with no values reaches setAttribute then, with its default.
                if (!releaseMode) {
                    return;
                }
                // For values with ints 0, 1, 2, true picks the entry with 1 and false the entry
                // with 0. The first match wins.
                if ((attributeValue.intValue() == 1 && value) || (attributeValue.intValue() == 0 && !value)) {
                    enumValue = attributeValue;
                    break;
                }
            }
            order.setAttribute(attribute, enumValue);
        }
    }

    @Override
    public void setValue(CellContext context, Object rowObject, Object value) {
        final TableRow tr = (TableRow) rowObject;
        final Boolean selected = (Boolean) value;
        setAttributeValue(tr.getOrder(), getAttribute(), selected);
        // The order is updated before any toggle task is queued.
        updateAttribute(getAttribute(), selected);
    }

    protected static void updateAttribute(Attribute attribute, Boolean value) {
        final boolean releaseMode = Column.isReleaseMode();
        // Unchecking never queues a task; only a true value can.
        if (releaseMode && value == null) {
            return;
        }
        if (value) {
            // In release mode no task is queued when the selector kind is null or that selector is
            // already enabled.
            if (releaseMode && attribute.getSelectorKind() == null) {
                return;
            }
            if (attribute.getSelectorKind() != SelectorCategory.NONE) {
                if (releaseMode && getContext().getSelectorState().isEnabled(attribute.getSelectorKind())) {
                    return;
                }
                // Submitted to the context's task queue for every selector kind except NONE.
                getContext().getTaskQueue().submit(new AttributeToggleTask(attribute));
            }
        }
    }

    public boolean isChecked(Object row, EnumAttribute attribute) {
        final TableRow tr = (TableRow) row;
        final boolean debugMode = Column.isDebugMode();
        final Order order = tr.getOrder();
        final boolean empty = Order.isEmpty(order);
        if (debugMode) {
            return empty;
        }
        
        // Outside debug mode an empty order is never checked, so its attribute map is not read.
        return !empty && order.getAttributes().get(getAttribute()).intValue() == 1;
    }

    @Override
    public boolean isEditable(CellContext context, Object value) {
        final TableRow tr = (TableRow) value;
        final boolean debugMode = Column.isDebugMode();
        final Order order = tr.getOrder();
        final boolean empty = Order.isEmpty(order);
        if (debugMode) {
            return empty;
        }
        
        return !empty && getAttribute().isEditable(order);
    }

    @Override
    public Object getSortValue(TableRow record) {
        // Rows sort by checked state, converted through EditorFactory.toValue.
        return EditorFactory.toValue(isChecked(record, getAttribute()));
    }
    
    @Override
    public CellEditorResult prepareEditor(JTable table, CellContext context, TableRow row) {
        // In debug mode the editability check and lazy creation are skipped, so whatever
        // cellEditor holds is used.
        if (!Column.isDebugMode()) {
            if (!isEditable(context, row)) {
                return null;
            }
            if (cellEditor == null) {
                cellEditor = EditorFactory.createBooleanEditor();
            }
        }
        
        // The editor component starts from the row's current checked state; row and column indices
        // 0 and 0 are passed.
        final Component component = cellEditor.getTableCellEditorComponent(table, isChecked(row, getAttribute()), false, 0, 0);
        return new CellEditorResult(cellEditor, component);
    }
    
}

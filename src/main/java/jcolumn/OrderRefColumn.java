/*
 * Displays and edits an order's reference attribute in a 40 pixel column. initialize sets the
 * header and tooltip text, then hands an OrderRefEditorTask holding this column to
 * StringUtils.execute. The static setDetailPanel and getDetailPanel accessors write and read the
 * detailPanel field, which setValue later refreshes. Sorting uses an OrderRefComparator that is
 * built on first request and cached through setSortComparator.
 */
package jcolumn;

import norrivio.Attribute;
import norrivio.attribs.OrderRef;

import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.TableRow;

import jcolumn.sort.SortContext;

import ji18n.Language;

import jtable.basic.CellContext;

import veldaren.EditableCombo;

import jutils.StringUtils;

import qmor.orders.AdditionalParameterType;

import trader.common.tag.Tags;

public class OrderRefColumn extends AttributeColumn {

    /**
     * Transient, so it is not kept when the column is serialized; it is only assigned through
     * setDetailPanel.
     */
    private transient EditableCombo detailPanel;

    OrderRefColumn() {
        super(OrderRef.ATTRIBUTE, ColumnType.ORDER);
        setWidth(40);
        setAlignment(2);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int identifierId) {
        super.initialize(context, layout, identifierId);
        setHeaderText(Tags.ORDER_REF.getText());
        setIdentifier(Language.get("OrderRef_Tip"));
        StringUtils.execute(new OrderRefEditorTask(this, context));
    }

    @Override
    public Comparator comparatorFor(SortContext context) {
        boolean debug = isDebugMode();
        // Outside debug mode the comparator is created the first time sorting is requested and
        // reused after that.
        Comparator comparator = getSortComparator();
        if (!debug) {
            if (comparator == null) {
                setSortComparator(new OrderRefComparator(this));
            }
            comparator = getSortComparator();
        }
        return comparator;
    }

    protected String getUpperCaseRef(TableRow tableRow) {
        boolean release = isReleaseMode();
        // In release mode a value that is not a String, including null, gives null; for example,
        // "ab12" becomes "AB12".
        Object value = extractValue(tableRow);
        if (release) {
            if (!(value instanceof String)) {
                return null;
            }
        }
        return ((String) value).toUpperCase();
    }

    @Override
    public boolean isApplicable(TableRow tableRow) {
        boolean debug = isDebugMode();
        // A row qualifies only if it is of the extended flavour and carries the OrderRef
        // attribute; debug mode skips the attribute check.
        boolean matches = isExtendedFlavour(tableRow);
        if (!debug) {
            if (!matches) {
                return false;
            }
            matches = super.hasAttributes(tableRow, false, new Attribute[]{getAttribute()});
        }
        return matches;
    }

    @Override
    public void setValue(CellContext context, Object row, Object newValue) {
        boolean release = isReleaseMode();
        if (release) {
            super.setValue(context, row, newValue);
            // In release mode the value is stored first, and the detail panel is refreshed only
            // when order entry configuration is disabled.
            if (getContext().getSettings().getOrderEntryConfiguration().isEnabled()) {
                return;
            }
        }
        detailPanel.refresh();
    }

    @Override
    public String getToolTipText(CellContext context, Object row, MouseEvent mouseEvent) {
        boolean release = isReleaseMode();
        TableCellRenderer rendererFor = getRendererFor(context);
        if (release) {
            // A renderer that is not a JLabel cannot be measured, so it gets the inherited
            // tooltip.
            if (!(rendererFor instanceof JLabel)) {
                return super.getToolTipText(context, row, mouseEvent);
            }
        }
        // The renderer label doubles as a measuring tool, so its text is overwritten with the full
        // reference.
        JLabel label = (JLabel) rendererFor;
        String fullOrderRef = String.valueOf(extractValue((TableRow) row));
        if (!release) {
            return fullOrderRef;
        }
        // Show the full reference only when it does not fit into the column
        label.setText(fullOrderRef);
        // At the constructor's 40 pixel width, a reference whose label prefers 55 pixels gets its
        // full text as the tooltip. One that needs only 30 pixels falls back to the inherited
        // tooltip.
        if (label.getPreferredSize().width > getWidth()) {
            return fullOrderRef;
        }
        return super.getToolTipText(context, row, mouseEvent);
    }

    @Override
    public AdditionalParameterType getAdditionalParameterType(TableRow tableRow) {
        // Every row reports INCLUDE_IF_NOT_NULL_OR_EDITABLE, whatever its contents.
        return AdditionalParameterType.INCLUDE_IF_NOT_NULL_OR_EDITABLE;
    }

    static EditableCombo setDetailPanel(OrderRefColumn orderRefColumn, EditableCombo editableCombo) {
        orderRefColumn.detailPanel = editableCombo;
        return editableCombo;
    }

    static EditableCombo getDetailPanel(OrderRefColumn orderRefColumn) {
        return orderRefColumn.detailPanel;
    }
}

/*
 * Boolean order-attribute column for the all-or-none flag. getValue2 reads the AllOrNone attribute
 * from the row's order, but isSet first asks confirmedAllOrNone and, for a cancel confirmation
 * row, reports the cancelled order's flag instead. isIncluded, hasValue and
 * getAdditionalParameterType decide which rows the column applies to and which
 * additional-parameter type it reports. A lazily created IncTktPrevAllOrNoneColumn serves as the
 * previous-value column, and whether layout index 3493 is visible switches the header text.
 */
package jcolumn;

import feature.blotter.columns.IncTktPrevAllOrNoneColumn;
import feature.blotter.columns.IncTktPrevValueColumn;
import feature.blotter.confirm.BlotterQuestion;
import feature.blotter.confirm.ConfirmRow;

import norrivio.Attribute;
import norrivio.attribs.AllOrNone;

import java.awt.event.MouseEvent;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import ji18n.Language;

import jtable.basic.CellContext;

import qmor.orders.AdditionalParameterType;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

class AllOrNoneColumn extends BooleanAttributeColumn {
    /**
     * Created on first use by getPrevValueColumn and then reused; being transient, it is not
     * serialized and is rebuilt on the next call after deserialization.
     */
    private transient IncTktPrevAllOrNoneColumn incTktPrevColumn;

    @Override
    public Tag attributeTag() {
        return Tags.ALL_OR_NONE;
    }

    /**
     * Binds the column to the AllOrNone attribute key as an order-attribute column; the tip text
     * is set once here rather than in initialize.
     */
    AllOrNoneColumn() {
        super(AllOrNone.KEY, ColumnType.ORDER_ATTRIBUTE);
        setIdentifier(Language.get("AllOrNone_Tip"));
    }

    @Override
    public void initialize(ClientContext clientContext, Layout layout2, int properties) {
        super.initialize(clientContext, layout2, properties);
        // Applied after super.initialize, so 3300 replaces any sort index set there.
        setSortIndex(3300);
    }

    @Override
    public boolean isIncluded(OrderRow row) {
        // When isSecondaryPath is false, the row must be of the extended flavour and also carry
        // this column's attribute (hasAttributes with false as its second argument); when it is
        // true, the extended-flavour check alone decides.
        boolean z = Column.isSecondaryPath();
        boolean z2 = isExtendedFlavour(row);
        if (!z) {
            if (!z2) {
                return false;
            }
            z2 = super.hasAttributes(row, false, new Attribute[]{getAttribute()});
        }
        if (z) {
            return z2;
        }
        if (z2) {
            return true;
        }
        return false;
    }

    // For a cancel confirmation row, the all-or-none flag of the order being cancelled.
    private final Boolean confirmedAllOrNone(OrderRow orderRow) {
        // Each guard returns null, which isSet reads as no override: a row that is not a
        // ConfirmRow, a missing question, a question whose type is not CANCEL, or a question whose
        // order is null per Order.isNull.
        boolean z = Column.isPrimaryPath();
        OrderRow orderRow2 = orderRow;
        if (z) {
            if (!(orderRow2 instanceof ConfirmRow)) {
                return null;
            }
            orderRow2 = orderRow;
        }
        ConfirmRow confirmRow = (ConfirmRow) orderRow2;
        BlotterQuestion question = confirmRow.getQuestion();
        if (z) {
            if (question == null) {
                return null;
            }
            question = confirmRow.getQuestion();
        }
        if (z) {
            if (question.getType() != BlotterQuestion.TYPE.CANCEL) {
                return null;
            }
            question = confirmRow.getQuestion();
        }
        boolean z2 = Order.isNull(question.getOrder());
        if (z) {
            if (z2) {
                return null;
            }
            // Only here does the result become the cancelled order's own flag; cancelling an order
            // that has all-or-none set yields TRUE.
            z2 = confirmRow.getQuestion().getOrder().getAttributes().isAllOrNone();
        }
        return Boolean.valueOf(z2);
    }

    @Override
    public boolean hasValue(OrderRow orderRow) {
        boolean z = Column.isSecondaryPath();
        OrderRow orderRow2 = orderRow;
        // A null row or a row without an order has no value; any row holding an order counts,
        // whatever its attribute.
        if (!z) {
            if (orderRow2 == null) {
                return false;
            }
            orderRow2 = orderRow;
        }
        if (orderRow2.getOrder() != null) {
            return true;
        }
        return false;
    }

    @Override
    protected Object getValue2(OrderRow orderRow) {
        // Returns the AllOrNone attribute object looked up by class on the order, or null when the
        // row or its order is null.
        boolean z = Column.isPrimaryPath();
        OrderRow orderRow2 = orderRow;
        Order order;
        if (z) {
            if (orderRow2 == null) {
                order = null;
            } else {
                orderRow2 = orderRow;
                order = orderRow2.getOrder();
            }
        } else {
            order = orderRow2.getOrder();
        }
        Order order2 = order;
        if (z) {
            if (order2 == null) {
                return null;
            }
            order2 = order;
        }
        return order2.getAttributes().get(AllOrNone.class);
    }

    @Override
    public boolean isSet(Object value) {
        boolean z = Column.isSecondaryPath();
        // Only OrderRow values can be confirmation rows; for anything else, or when
        // confirmedAllOrNone gives null, the decision falls to BooleanAttributeColumn.isSet.
        Boolean bool = value instanceof OrderRow ? confirmedAllOrNone((OrderRow) value) : null;
        Boolean bool2 = bool;
        if (!z) {
            if (bool2 == null) {
                return super.isSet(value);
            }
            bool2 = bool;
        }
        return bool2.booleanValue();
    }

    @Override
    public String getToolTipText(CellContext p, Object value, MouseEvent event) {
        boolean z = Column.isPrimaryPath();
        // A row-specific tooltip from getRowTooltip wins; super's tooltip is used only when the
        // value is not an OrderRow or that lookup returns null.
        String str = value instanceof OrderRow ? getRowTooltip((OrderRow) value) : null;
        String str2 = str;
        if (z) {
            if (str2 != null) {
                return str;
            }
            str2 = super.getToolTipText(p, value, event);
        }
        return str2;
    }

    @Override
    public AdditionalParameterType getAdditionalParameterType(OrderRow orderRow) {
        // Rows whose resolved order is present report INCLUDE_IF_EDITABLE; otherwise the parent
        // class decides.
        return !Order.isNull(resolveData(orderRow)) ? AdditionalParameterType.INCLUDE_IF_EDITABLE : super.getAdditionalParameterType(orderRow);
    }

    @Override
    protected int getPrevIndex() {
        // Layout index of the companion previous-value column; getHeaderText checks this index for
        // visibility.
        return 3493;
    }

    @Override
    protected IncTktPrevValueColumn getPrevValueColumn() {
        boolean z = Column.isSecondaryPath();
        // When isSecondaryPath is false, the companion column is created on the first call and the
        // same instance is returned afterwards.
        IncTktPrevAllOrNoneColumn incTktPrevAllOrNoneColumn = this.incTktPrevColumn;
        IncTktPrevAllOrNoneColumn incTktPrevAllOrNoneColumn2 = incTktPrevAllOrNoneColumn;
        if (!z) {
            if (incTktPrevAllOrNoneColumn2 == null) {
                incTktPrevAllOrNoneColumn2 = new IncTktPrevAllOrNoneColumn();
                incTktPrevAllOrNoneColumn = incTktPrevAllOrNoneColumn2;
                this.incTktPrevColumn = incTktPrevAllOrNoneColumn;
            }
            incTktPrevAllOrNoneColumn2 = incTktPrevAllOrNoneColumn;
        }
        return incTktPrevAllOrNoneColumn2;
    }

    @Override
    public String getHeaderText() {
        boolean z = Column.isPrimaryPath();
        AllOrNoneColumn allOrNoneColumn = this;
        if (z) {
            // With no layout, or with the previous-value column hidden, the parent header is used;
            // when that column is visible the previous-value header is shown instead.
            if (allOrNoneColumn.layout != null) {
                allOrNoneColumn = this;
                if (z) {
                    if (allOrNoneColumn.layout.isColumnVisible(getPrevIndex())) {
                        return Tags.ALL_OR_NONE_PREV_HEADER.getText();
                    }
                    allOrNoneColumn = this;
                }
            } else {
                allOrNoneColumn = this;
            }
        }
        return super.getHeaderText();
    }
}

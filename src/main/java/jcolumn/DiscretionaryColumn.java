/*
 * Displays and edits an order's discretionary setting as one table column whose cell holds either
 * an amount or a percentage. Availability, editability, rendering and saving each branch on the
 * global Column flow flags, so the same order can look and behave differently depending on which
 * flow is active. renderPriceCell picks the unit and text for the editor and loads price choices
 * from the order's market rules. setCellValue validates the edited UnitValue, then writes either
 * the limit price or the discretionary percentage back to the order, reporting failures through
 * StringUtils.showError and the session error list. renderDisplayLabel builds the read-only text.
 */
package jcolumn;

import norrivio.Attribute;
import norrivio.attribs.DiscretionaryAmt;
import norrivio.attribs.combo.DiscretionaryPercent;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.unit.PriceUnitCell;
import jcolumn.unit.UnitCellView;
import jcolumn.unit.UnitValue;

import syvivio.IbTypes;
import syvivio.OrderType;

import talnozo.MarketRules;

import jtable.basic.CellContext;

import jutils.NumberUtils;
import jutils.StringUtils;

import qmor.orders.AdditionalParameterType;

import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.order.Unit;
import trader.order.proc.OrderError;
import trader.permticket.flowline.FlowLineOrderColumn;
import trader.permticket.flowline.IFlowLineOrderColumn;

class DiscretionaryColumn extends PriceAttributeColumn implements FlowLineOrderColumn {
    DiscretionaryColumn() {
        super(DiscretionaryAmt.INSTANCE, ColumnType.DISCRETIONARY);
        setAlignment(SwingConstants.RIGHT);
        setForeground2(Color.black);
        setBackground(Color.white);
    }

    @Override
    public boolean isAvailableFor(OrderRow paramOrderRow) {
        // In normal flow the column needs a priced row and a stored discretionary value; otherwise
        // being priced is enough.
        boolean bool = Column.isNormalFlow();
        boolean bool1 = isPriced(paramOrderRow);
        if (bool) {
            if (!bool1)
                return false;
            bool1 = hasAttributeValue(paramOrderRow, false, new Attribute[] { getAttribute() });
        }
        return bool1;
    }

    @Override
    public IFlowLineOrderColumn.FlowLineDecoration getFlowLineDecoration() {
        return IFlowLineOrderColumn.FlowLineDecoration.NONE;
    }

    @Override
    public void initialize(ClientContext paramClientContext, Layout paramLayout, int paramInt) {
        super.initialize(paramClientContext, paramLayout, paramInt);
        setHeaderText(Tags.DISCRETIONARY_HEADER.text());
    }

    @Override
    protected void setNumberOnlyBorderCell() {
        setCellEditor(PriceUnitCell.borderWithNumberOnlyUnitCell());
    }

    @Override
    public void clearNonNumericText(OrderRow paramOrderRow, boolean paramBoolean, Component paramComponent) {
        JLabel jLabel = (JLabel)paramComponent;
        // Colors are reapplied only when the label shows text; an empty label is left as it is.
        if (StringUtils.isNotEmpty(jLabel.getText()))
            applyColors2(paramComponent);
    }

    @Override
    public void renderPriceCell(CellContext paramCellContext, Object paramObject, Component paramComponent, boolean paramBoolean) {
        OrderRow orderRow = (OrderRow)paramObject;
        boolean bool = Column.isAlternateFlow();
        Order order = orderRow.getOrder();
        MarketRules marketRules = order.getMarketRules();
        // Without market rules neither the text nor the price choices can be built, so the
        // component is not configured.
        if (marketRules == null)
            return;
        double d1 = order.getPricing().getLimitPrice();
        boolean bool2 = order.getAttributes().isDiscretionaryEnabled();
        boolean bool3 = bool2;
        // bool3 selects amount mode. Outside alternate flow it is true when discretion is off or
        // the limit price holds the Double.MAX_VALUE sentinel; for example, discretion on with a
        // limit of 1.5 gives false, so the cell shows "1.5" as a PERCENT.
        if (!bool)
            bool3 = !bool2 || d1 == Double.MAX_VALUE;
        double d2 = order.getPricing().getAuxPrice();
        String str;
        if (!bool) {
            if (bool3)
                str = marketRules.formatPrice(d2);
            else
                str = (d1 != Double.MAX_VALUE) ? String.valueOf(d1) : null;
        } else {
            str = bool3 ? String.valueOf(d1) : null;
        }
        // The unit follows bool3, AMOUNT in amount mode and PERCENT otherwise, while the enabled
        // flag is passed on separately.
        UnitValue unitValue = new UnitValue(str, bool2, bool3 ? Unit.AMOUNT :

                Unit.PERCENT);
        ((UnitCellView)paramComponent).configure(unitValue, order, false, OrderType.DEFAULT_ORDER_TYPE, 0);
        boolean bool5 = bool3;
        // Outside alternate flow the choice popup also needs a set auxiliary price, because
        // marketRules.getChoices builds the choices from it.
        if (!bool)
            bool5 = bool3 && d2 != Double.MAX_VALUE;
        if (bool5) {
            ((PriceUnitCell)cellEditor).combo().setPopupEnabled(true);
            ((PriceUnitCell)cellEditor).combo().setChoices(marketRules.getChoices(d2, order, DiscretionaryAmt.INSTANCE.getIncrement()), str);
            // Outside alternate flow the method stops here with the popup enabled; in alternate
            // flow the choices are still loaded but the popup ends up disabled.
            if (!bool)
                return;
        }
        ((PriceUnitCell)cellEditor).combo().setPopupEnabled(false);
    }

    @Override
    public boolean isEditable(CellContext paramCellContext, Object paramObject) {
        OrderRow orderRow = (OrderRow)paramObject;
        Order order = orderRow.getOrder();
        OrderType orderType = order.getOrderType();
        boolean bool = Column.isAlternateFlow();
        IbTypes ibTypes = order.getIbType(order.getTypeIndex());
        boolean bool1 = orderType.supportsDiscretionary();
        // Alternate flow asks only the order type; the other flow also requires a discretionary IB
        // type.
        if (bool)
            return bool1;
        if (!bool1 || !ibTypes.isDiscretionary())
            return false;
        // With discretion off, any supporting type may edit; with it on, only DEFAULT_TYPE or a
        // type whose counterpart is COUNTERPART_TYPE may.
        if (!order.getAttributes().isDiscretionaryEnabled())
            return true;
        if (orderType == OrderType.DEFAULT_TYPE)
            return true;
        return orderType.getCounterpart() == OrderType.COUNTERPART_TYPE;
    }

    @Override
    public final void setCellValue(CellContext paramCellContext, Object paramObject1, Object paramObject2) {
        boolean bool = Column.isNormalFlow();
        OrderRow orderRow = (OrderRow)paramObject1;
        Order order = orderRow.getOrder();
        UnitValue unitValue = (UnitValue)paramObject2;
        Unit unit = unitValue.getUnit();
        boolean bool2 = unit == Unit.AMOUNT;
        String str = unitValue.getText();
        // Validation runs before any branch, on the numeric form of the text, so amount and
        // percentage edits both pass through DiscretionaryAmt.validateInput.
        DiscretionaryAmt.validateInput(getEditorComponent2(paramCellContext, paramObject1), NumberUtils.toDouble(str), order);
        // In normal flow an AMOUNT edit sets the limit price from text parsed by the market rules;
        // any exception there becomes an OrderError shown in the editor and added to the session
        // errors.
        if (bool && bool2) {
            MarketRules marketRules = marketRulesFor(order);
            if (StringUtils.isNotEmpty(str) && marketRules != null) {
                try {
                    getAttribute().apply(str, order, order.getOrderType());
                    order.setLimitPrice(marketRules.parse(str, order, true));
                } catch (Exception exception) {
                    OrderError orderError = new OrderError(order, orderRow,
                            getAttribute(), Tags.INVALID_VALUE
                            .format(new String[] {str }));
                    StringUtils.showError(getEditorComponent2(paramCellContext, paramObject1), orderError
                            .getMessage());
                    getContext().getOrderSession().getErrors().add(orderError);
                }
            } else {
                // Empty text or missing market rules leaves the limit price untouched and only
                // points the pricing at this column's attribute.
                order.getPricing().setAttribute(getAttribute());
            }
            return;
        }
        try {
            // an amount value reaching this point only resets the percentage
            boolean bool3 = bool2;
            // In normal flow bool3 means the text is empty, so any non-empty text is stored as a
            // percentage; outside normal flow bool3 is true for AMOUNT.
            if (bool)
                bool3 = StringUtils.isEmpty(str);
            if (!bool3) {
                DiscretionaryPercent.INSTANCE.apply(str, order,
                        order.getOrderType());
                order.setDiscretionaryAmount(NumberUtils.toDouble(str));
            }
            // Outside normal flow the amount is zeroed in every case, so a percentage amount set
            // just above is reset to 0.
            if (!bool || bool3)
                order.setDiscretionaryAmount(0.0D);
            order.getPricing().setAttribute(DiscretionaryAmt.INSTANCE);
        } catch (ValidationException validationException) {
            OrderError orderError = new OrderError(order, orderRow, getAttribute(), validationException.getDescription());
            StringUtils.showError(getEditorComponent2(paramCellContext, paramObject1), orderError.getMessage());
            getContext().getOrderSession().getErrors().add(orderError);
        }
    }

    @Override
    public final Object getRawValue(OrderRow paramOrderRow) {
        // The column has no raw value; display and editing go through the render methods and
        // setCellValue.
        return null;
    }

    @Override
    public void renderDisplayLabel(CellContext paramCellContext, Object paramObject, Component paramComponent, boolean paramBoolean1, boolean paramBoolean2) {
        boolean bool = Column.isAlternateFlow();
        Order order = ((OrderRow)paramObject).getOrder();
        JLabel jLabel = (JLabel)paramComponent;
        if (order != null) {
            String str = null;
            double d = order.getPricing().getLimitPrice();
            // Outside alternate flow an unset limit price shows the auxiliary price as an AMOUNT
            // formatted by the order's rules, and a set limit price is shown as a PERCENT.
            if (!bool) {
                if (d == Double.MAX_VALUE) {
                    MarketRules marketRules = order.getAttributes().getRules();
                    double auxPrice = order.getPricing().getAuxPrice();
                    // If the rules or the auxiliary price are missing, the label text stays null.
                    if (marketRules != null && auxPrice != Double.MAX_VALUE) {
                        str = Unit.format(marketRules.formatPrice(auxPrice), Unit.AMOUNT);
                    }
                } else {
                    str = Unit.format(String.valueOf(d), Unit.PERCENT);
                }
            } else {
                str = Unit.format(String.valueOf(d), Unit.PERCENT);
            }
            jLabel.setText(str);
            jLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            applyColors2(paramComponent);
            // In alternate flow the text is built and colored, then cleared, so the label shows
            // nothing.
            if (bool)
                jLabel.setText((String)null);
        } else {
            jLabel.setText((String)null);
        }
        // Highlighting is applied to every row, including one without an order.
        CellHighlighter.apply(paramComponent, ((OrderRow)paramObject).getHighlight());
    }

    @Override
    public AdditionalParameterType getAdditionalParameterType(OrderRow paramOrderRow) {
        return AdditionalParameterType.INCLUDE_IF_NOT_NULL_OR_EDITABLE;
    }

    @Override
    public String getToolTipText(CellContext paramCellContext) {
        // The tag is set on each call before the superclass builds the tooltip text.
        setToolTipTag(Tags.DISCRETIONARY_TIP);
        return super.getToolTipText(paramCellContext);
    }
}

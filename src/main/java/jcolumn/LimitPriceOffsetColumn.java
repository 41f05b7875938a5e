/*
 * Shows and edits an order's limit price offset in the order table. Rows that show another price
 * are read-only here, and their tooltip and styling come from OtherPriceColumn. The combo editor
 * made in onEditorCreated is refilled in prepareRenderer with offset choices from the order's
 * market rules, so prepareRenderer relies on the editor already existing. applyEdit parses and
 * checks the typed text, stores the offset and, when the order type takes an offset, recomputes
 * the limit price from the aux price and the new offset.
 */
package jcolumn;

import norrivio.attribs.LimitPriceOffset;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import syvivio.OrderType;

import talnozo.MarketRules;

import jtable.basic.CellContext;

import veldaren.JTSCellEditor;
import veldaren.JTSCombo;

import jutils.StringUtils;

import trader.common.PriceCalculator;
import trader.common.ValidationException;
import trader.common.document.DocumentFactory;
import trader.common.tag.Tags;
import trader.order.proc.OrderEditError;

public class LimitPriceOffsetColumn extends AttributeColumn
{
	/**
	 * Built once by onEditorCreated, then refilled by prepareRenderer with the current row's
	 * offset choices.
	 */
	private transient JTSCombo comboEditor;
	
	LimitPriceOffsetColumn()
	{
		super(LimitPriceOffset.INSTANCE, ColumnType.LIMIT_PRICE_OFFSET);
		setAlignment(SwingConstants.RIGHT);
		setForeground(Color.black);
		setBackground(Color.white);
	}
	
	@Override
	public boolean isEditable(CellContext context, Object obj)  {
		OrderRow or = (OrderRow)obj;
		// A row showing another price is never editable here; otherwise the base class decides.
		if(or.showsOtherPrice())
			return false;
		return super.isEditable(context, obj);
	}
	
	@Override
	public String getToolTipText(CellContext context, Object row_, MouseEvent mouseevent)
	{
		OrderRow orderrow = (OrderRow)row_;
		if(!orderrow.showsOtherPrice())
			return super.getToolTipText(context, row_, mouseevent);
		// The other-price description appears only when the row shows another price, the order is
		// active and its type supports offsets; every other case falls back to the base tooltip.
		if(Order.isInactive(orderrow.getOrder()))
			return super.getToolTipText(context, row_, mouseevent);
		if(!orderrow.getOrder().getOrderType().supportsPriceOffset())
			return super.getToolTipText(context, row_, mouseevent);
		else
			return OtherPriceColumn.getDescription(orderrow);
	}

	@Override
	public void initialize(ClientContext cc, Layout layout, int i)
		{
			// The passed index i is ignored and 3265 is always used.
			super.initialize(cc, layout, 3265);
			setHeaderText(Tags.LIMIT_PRICE_OFFSET.getText());
		}

	@Override
	protected void onEditorCreated()
	{
		comboEditor = new JTSCombo();
		comboEditor.setDocument(DocumentFactory.create(4, false));
		setCellEditor(new JTSCellEditor(comboEditor));
	}

	@Override
	public void renderCell(OrderRow orderrow, boolean selected, Component comp)
	{
		JLabel labelRenderer = (JLabel)comp;
		// A non-empty cell gets either the other-price style or the base styling, then returns
		// before the empty-cell branch.
		if(StringUtils.isNotEmpty(labelRenderer.getText()))
		{
			if(orderrow.showsOtherPrice())
				OtherPriceColumn.applyDefaultStyle(comp);
			else
				super.renderCell(orderrow, selected, comp);
			return;
		}

		// empty cell: only colour it when the order type takes a price offset
		{
			// With no order, DEFAULT decides whether an empty cell is coloured.
			OrderType type = OrderType.DEFAULT;
			Order order = orderrow.getOrder();
			if(order != null)
				type = orderrow.getOrder().getOrderType();
			if(type.supportsPriceOffset())
			 {
				if(orderrow.showsOtherPrice())
					OtherPriceColumn.applyDefaultStyle(comp);
				else
					applyColors2(comp);
			}
		}
	}
	
	@Override
	public void prepareRenderer(CellContext celldata, Object row_, Component comp, boolean selected)
	{
		OrderRow orderRow = (OrderRow)row_;
		Order order = orderRow.getOrder();
		MarketRules rules = order == null ? null : order.getMarketRules();
		if(rules != null){
			// The shown text serves as both the reference price for the offset choices and the
			// combo's current selection.
			String format = (String)extractValue(orderRow);
						
			double price = rules.parsePrice(format, order, false);
			
			comboEditor.setChoices(rules.getOffsetChoices(price, order, LimitPriceOffset.INSTANCE.getOffsetOptions()), format);
		}		
	}
	
	@Override
	public final void applyEdit(CellContext cdata, Object rowObj, Object oText) {
		String sText;      
		OrderRow or = (OrderRow)rowObj;
		if (!validateEdit(oText, or))
			return;
				
		sText = getTrimmedText(oText);
		Order order = or.getOrder();
		MarketRules mr = order.getMarketRules();
		
		// an empty value clears the offset
		if(StringUtils.isEmpty(sText)) {
			// Double.MAX_VALUE is stored as the cleared offset, and the limit price is left as it
			// is.
			order.setLimitPriceOffset(Double.MAX_VALUE);
			return;
		}	
		double d = 0.0;
		try {
			// The offset is parsed relative to the order's current limit price.
			d = mr.parseOffset(sText, order.getLimitPrice(), true);
		} catch (ValidationException e) {
			e.report();
			
			getContext().getOrderServices().getErrorHandler().handle(new OrderEditError(order, or, getLabel(), e.getUserMessage()));
			return;
		} catch (NumberFormatException nfe) {
			// Unlike the ValidationException path, a bad number also shows a popup on the editor
			// component before going to the error handler.
			OrderEditError action = new OrderEditError(order, or, getLabel(), Tags.INVALID_NUMBER.format(new String[] { sText }));
			StringUtils.showError(getEditorComponent2(cdata, rowObj), action.getText());
			getContext().getOrderServices().getErrorHandler().handle(action);
			return;
		}
		
		boolean valid = false;
		// Zero skips the range check. Any other offset is checked by its absolute value, so -0.05
		// and 0.05 pass or fail alike.
		if(StringUtils.isZero(d)) {
			valid = true;
		} else {
			valid = PriceCalculator.isValidOffset(Math.abs(d), order, getEditorComponent2(cdata, rowObj));
		}
		
		if (!valid) {
			return;
		}
		// The offset is stored before the remaining checks, so a later failed check returns with
		// the new offset kept but the limit price unchanged.
		order.setLimitPriceOffset(d);
		valid = order.isPriceValid();
		if (!valid) {
			return;
		}
		
		valid = order.getOrderType().isOffsetEditable();
		if (!valid) {
		 	return;
		}
		
		if (!order.getOrderType().supportsPriceOffset()){
		    return;
		}
		OrderType orderType = order.getOrderType();
		
		// recompute the limit price from the new offset
		double peggedPrice =  PriceCalculator.calculateLimitPrice(		
				orderType,
				order.getMarketRules(),
				order.getSide(),
				order.getAuxPrice(),
				d
				);
		
		// The recomputed price is stored only if StringUtils accepts it as a valid price.
		if (StringUtils.isValidPrice(peggedPrice)) {
			order.setLimitPrice(peggedPrice);
		}
	}
	
	@Override
	public String getIdentifier(CellContext cellcontext)
	{
		// The tag is set on every call before the base class builds the identifier.
		setTag(Tags.LIMIT_PRICE_OFFSET_ID);
		return super.getIdentifier(cellcontext);
	}
	
}

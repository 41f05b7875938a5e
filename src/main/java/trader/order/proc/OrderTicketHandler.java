/*
 * Handles the actions of an order ticket for one order id. Any action other than CANCEL submits
 * the ticket's order through the adapter, and a TRANSMIT action forces transmission even when the
 * handler was built without it. CANCEL completes the registered process with an END message and
 * releases the order.
 */
package trader.order.proc;

import java.awt.Component;

import jclient.Contract2;
import jclient.BlotterComponent;
import jclient.Order;
import jclient.OrderCreator;

import pelbetec.selection.SelectionContext;

import trader.order.OrderEntryHandler;
import trader.order.OrderListenerBase;
import trader.order.OrderOptions;

import trader.order.entry.OrderDialog$Action;

class OrderTicketHandler implements OrderEntryHandler {
	private final int orderId;
	/**
	 * Not final, because setOrderView replaces it. submitFromTicket receives whichever view is
	 * current when the action arrives.
	 */
	private Contract2 orderView;
	private final OrderCreator creator;
	private final BlotterComponent context;
	private final boolean transmit;
	private final OrderOptions resultListener;
	private final SelectionContext hotkeySelection;
	
	private OrderTicketHandler(OrderAdapter orderAdapter, int orderId, Contract2 orderView, OrderCreator creator, BlotterComponent context, boolean transmit,
			OrderOptions resultListener,
			SelectionContext hotkeySelection) {
		this.processor = orderAdapter;
		this.orderId = orderId;
		this.orderView = orderView;
		this.creator = creator;
		this.context = context;
		this.transmit = transmit;
		this.resultListener = resultListener;
		this.hotkeySelection = hotkeySelection;
	}

	@Override
	public void onAction(Order order, OrderDialog$Action action) {
		if(action != OrderDialog$Action.CANCEL) {
			// The transmit flag passed on is the constructor's flag or TRANSMIT, so a handler
			// built with transmit true transmits on every non-cancel action.
			OrderAdapter.submitFromTicket(processor, orderId, orderView, creator, context, order, 
					transmit || action == OrderDialog$Action.TRANSMIT, resultListener);
		}else {
			// The process is completed only if it can proceed, but the order is released in either
			// case.
			OrderProcess p = OrderAdapter.getProcess(processor, orderId);
			if(p.canProceed()) {
				p.complete(new OrderCreationMessage(orderId, order, OrderCreationEvent$Type.END, "Order ticket closed"));
			}
			order.release();
		}
	}

	@Override
	public void setOrderView(Contract2 orderContract) {
		this.orderView = orderContract;
	}

	@Override
	public void showHotkeys(Order order, Component attachTo) {
		OrderListenerBase.showHotkeys(order, attachTo, hotkeySelection);
	}
	
	final OrderAdapter processor;

	OrderTicketHandler(OrderAdapter orderAdapter, int orderId, Contract2 orderView, OrderCreator creator, BlotterComponent context, boolean transmit,
			OrderOptions resultListener,
			SelectionContext hotkeySelection, AccessTag accessTag) {
		this(orderAdapter, orderId, orderView, creator, context, transmit, resultListener, hotkeySelection);
	}
	
}

/*
 * Completion callback that finishes an order submission after a preset conflict check. It captures
 * everything it needs at construction. On submit it may report an exchange conflict to the
 * registered process, may ask again whether to transmit, and then always hands off to the
 * adapter's completeSubmit.
 */
package trader.order.proc;

import norrivio.attribs.holder.ExchangeHolder;

import tordenex.BasketOrderCreator;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.CompletionCallback;
import trader.order.OrderCompletionListener;

class ContractConflictSubmitter implements CompletionCallback {
	final OrderDefault defaults;
	final int orderId;
	final Order order;
	final boolean transmit;
	final OrderCreator creator;
	final BasketOrderCreator basketCreator;
	final Contract2 orderView;
	final boolean manual;
	final OrderCompletionListener listener;
	final BlotterComponent context;
	
	ContractConflictSubmitter(OrderAdapter orderAdapter, OrderDefault orderDefault, int orderId, Order order, boolean transmit, OrderCreator oc, BasketOrderCreator boc, Contract2 contract2, boolean manual, OrderCompletionListener completionListener, BlotterComponent blotterComponent) {
		this.processor = orderAdapter;
		this.defaults = orderDefault;
		this.orderId = orderId;
		this.order = order;
		this.transmit = transmit;
		this.creator = oc;
		this.basketCreator = boc;
		this.orderView = contract2;
		this.manual = manual;
		this.listener = completionListener;
		this.context = blotterComponent;
	}

	final OrderAdapter processor;

	@Override
	public void submit(boolean proceedWithConflict) {
		// report an exchange preset that conflicts with the contract
		if(!proceedWithConflict
		   && defaults.getExchange() != null
		   && StringUtils.isNotEmpty(defaults.getExchange())) {
			// The conflict is reported only when the user chose not to proceed and the defaults
			// carry a non-empty exchange. It goes to the process registered under orderId, and
			// only if that process can proceed.
			OrderProcess p = OrderAdapter.getProcess(processor, orderId);
			if(p.canProceed()) {
				p.handleEvent(new OrderCreationMessage(orderId, order, OrderCreationEvent$Type.CONFLICT_BY_CONTRACT, ExchangeHolder.INSTANCE, Tags.PRESET_CONFLICT.getText()));
			}
		}
		// transmitNow starts from the caller's transmit flag. Only when proceeding despite a
		// conflict and transmitting is the adapter asked to confirm, and its answer replaces the
		// flag. The submit is completed either way, possibly with transmitNow false.
		boolean transmitNow = transmit;
		if(proceedWithConflict && transmitNow) {
			transmitNow = OrderAdapter.confirmTransmit(processor, order, creator, basketCreator);
		}
		OrderAdapter.completeSubmit(processor, orderId, transmitNow, order, orderView, creator, manual, listener, context);
	}
	
}

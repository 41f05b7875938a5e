/*
 * Fills in the second order of a cross pair from settings captured when the pair was started, then
 * hands both orders to the service. The constructor stores the first order, cross type, exchange,
 * client and clearing details and the pair listener. configure is called with the second order. It
 * tags both legs and copies those settings onto the second order. It clears allocation parameters
 * when the service settings enable allocation and copies the first order's combo leg ids. It then
 * queues a CrossOrderUpdater that fills in both order ids as they arrive. Most of these steps run
 * only while OrderPair's static flags array is non-null.
 */
package feature.crossorder;

import norrivio.attribs.Clearing;

import jclient.Order;

import jalrorio.order.ComboOrderData;

import fa.allocations.AllocationParams;

import jfix.FixCrossType;
import jfix.FixOpenClose;
import jfix.FixOptionAccount;

import jutils.StringUtils;

import trader.order.OrderOptions;
import trader.order.OrderContext;

class CrossOrderConfigurer implements OrderOptions {
    final Order order;
    final FixCrossType crossType;
    final String exchange;
    final String clientId;
    final String clearingFirm;
    final String clearingAccount;
    final String orderRef;
    final FixOptionAccount optionAccount;
    final FixOpenClose openClose;
    final PairReadyListener target;
    final CrossOrderService crossOrderService;
    
    CrossOrderConfigurer(CrossOrderService crossOrderService, Order order, FixCrossType crossType, String exchange, String clientId,
        String clearingFirm, String clearingAccount, String orderRef, 
        FixOptionAccount optionAccount, FixOpenClose openClose, PairReadyListener target) {
        this.crossOrderService = crossOrderService;
        this.order = order;
        this.crossType = crossType;
        this.exchange = exchange;
        this.clientId = clientId;
        this.clearingFirm = clearingFirm;
        this.clearingAccount = clearingAccount;
        this.orderRef = orderRef;
        this.optionAccount = optionAccount;
        this.openClose = openClose;
        this.target = target;
    }
    
    @Override
    public void configure(Order orderToConfigure, OrderContext context) { 
        // Both orders are tagged as first and second leg before anything is copied or sent.
        CrossOrderService.mark(order, CrossOrderService.FIRST_LEG);
        CrossOrderService.mark(orderToConfigure, CrossOrderService.SECOND_LEG);
        // OrderPair's static initializer sets this array to three elements, so the branches below
        // depend on setFlags not having replaced it with null.
        StringUtils[] flags = OrderPair.getFlags();
        orderToConfigure.getAttributes().setCrossType(crossType);
        orderToConfigure.getAttributes().setCrossOrder(true);
        orderToConfigure.setExchange(exchange);
        if(flags != null) {
            // Whichever parameter object the settings pick, FA allocation or plain, is emptied, so
            // the second leg carries no allocation of its own.
            if(CrossOrderService.getSettings(crossOrderService).isAllocationEnabled()) {
                Order target;
                AllocationParams allocationParams;
                if(flags != null) {
                    orderToConfigure.getAttributes().setClientId(clientId);
                    if(CrossOrderService.getSettings(crossOrderService).useFaAllocation()) {
                        allocationParams = orderToConfigure.getFaAllocationParams();
                    } else {
                        target = orderToConfigure; 
                        allocationParams = target.getAllocationParams();
                    }
                } else {
                    target = orderToConfigure; 
                    allocationParams = target.getAllocationParams();
                }    
                allocationParams.clear();
            }
            // Clearing firm and account, order ref, option account and open/close go onto the
            // second leg; the two FIX enums are stored as their FIX values.
            orderToConfigure.setClearing(Clearing.of(clearingFirm, clearingAccount));
            orderToConfigure.getAttributes().setOrderRef(orderRef);
            orderToConfigure.getAttributes().setOptionAccount(optionAccount.getFixValue());
            orderToConfigure.getAttributes().setOpenClose(openClose.getFixValue());
        }
        // s2 starts as the first order's own combo data; with flags present it is replaced by the
        // second order's data before the cloned leg ids are set, so the two orders hold separate
        // arrays.
        ComboOrderData s1 = order.getComboOrderData();
        ComboOrderData s2 = s1;
        // Copy the combo leg ids of the first order to the second one
        if(flags == null || s1 != null) {
	        if(flags != null) {
            	if(s1.getLegIds() != null) {
            		s2 = orderToConfigure.getComboOrderData();
            		s2.setLegIds(s1.getLegIds().clone());
            	}	
            } else {
            	s2.setLegIds(s1.getLegIds().clone());
            }
        }
        // The updater collects the ids of both orders and then gives the finished pair to the
        // listener; it reaches the service through send.
        CrossOrderUpdater updater = new CrossOrderUpdater(new OrderPair(order, orderToConfigure), target);
        crossOrderService.send(updater);
        if(!StringUtils.isValidState()) {
            OrderPair.setFlags(new StringUtils[4]);
        }
    }
          
}

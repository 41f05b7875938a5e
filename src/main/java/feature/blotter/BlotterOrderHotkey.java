/*
 * Handles hotkeys for the blotter's orders panel under the MODIFY order kind. It decides when the
 * selected orders may be modified or used to build a new order, and it turns a create-order action
 * into a modify ticket for the selected order. The frame, hotkey manager and cross settings come
 * from the owning BlotterModel, and tickets go through the panel's tickets model. Most checks
 * branch on BlotterManager's live or simulated mode. Outside live mode, createOrder also hands the
 * action to the superclass.
 */
package feature.blotter;

import javax.swing.JFrame;

import feature.crossorder.CrossOrderMgr;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderCreator;
import jclient.ViewContext;

import jcolumn.Columns;

import jfix.FixOrderState;

import pelbetec.ActionException;
import pelbetec.CreateOrderAction;
import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionRule;

import jutils.Quantity;
import jutils.StringUtils;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderEntryHandler;
import trader.order.OrderKind;

public class BlotterOrderHotkey extends HotkeyHandler2 // order operations
{
    private final BlotterModel owner;

    @Override
    public Context defaultContext()
    {
        return Context.UNKNOWN;
    }

    @Override
    public Context panelContext()
    {
        return Context.BLOTTER_ORDERS_PANEL;
    }

    public BlotterOrderHotkey(BlotterModel model)
    {
        super(OrderKind.MODIFY);
        owner = model;
    }

    @Override
    public Columns columns()
    {
        // get(0) requires the client context to hold at least one layout.
        return clientContext().getLayouts().get(0).getColumns();
    }

    @Override
    public JFrame getFrame()
    {
        return owner.frame();
    }

    @Override
    public HotkeyMgr getHotkeyMgr()
    {
        return owner.hotkeyMgr();
    }

    @Override
    public void onActivated()
    {
    }

    @Override
    public void onOrderTicket()
    {
    }

    /**
     * In simulated mode only an odd count passes, so 3 selections give true and 2 give false;
     * otherwise a null array gives false and any non-empty array gives true.
     */
    @Override
    public boolean hasSelection(HotkeySelection2 selections[])
    {
        boolean flag = BlotterManager.isSimulated();
        if(!flag && selections == null) return false;
        int length = selections.length;
        if(flag) return (length & 1) != 0;
        return length > 0;
    }

    @Override
    public ViewContext viewContext()
    {
        return owner.panel().getTicketsModel().currentContext();
    }

    /**
     * Outside simulated mode every entry must carry an order, and no active order may be PENDING;
     * one failing entry rejects the whole selection. Simulated mode uses the same odd-count test
     * as hasSelection.
     */
    @Override
    public boolean canModify(HotkeySelection2 selections[])
    {
        boolean flag = BlotterManager.isSimulated();
        if(!flag && selections == null) return false;
        int length = selections.length;
        if(flag) return (length & 1) != 0;
        if(length == 0) return false;
        for(int i = 0; i < selections.length; i++)
        {
            Order order = selections[i].order();
            if(order == null) return false;
            // an active order in this state cannot be changed
            if(order.isActive() && order.state() == FixOrderState.PENDING) return false;
        }
        return true;
    }

    @Override
    public void createCrossOrder(HotkeySelection2 selections[])
    {
        // The cross-order manager is looked up by name in the client's services; any exception,
        // including a failed cast, is only logged.
        try
        {
            ((CrossOrderMgr)clientContext().services().lookup("CrossOrderMgr")).open(owner.frame(), selections, owner.crossSettings());
        }
        catch(Exception exception)
        {
            StringUtils.log(exception);
        }
    }

    /**
     * Outside live mode the result is whether the group matches SelectionRule.SINGLE. In live mode
     * that single entry must also be an active order that is not locked, not PENDING, and on the
     * same contract as the action's template. For example, an active order on contract 7 is
     * refused for a template on contract 8.
     */
    @Override
    public boolean canCreate(CreateOrderAction action, SelectionGroup t)
    {
        boolean flag = BlotterManager.isLiveMode();
        boolean flag1 = GroupSelector.matches(t.selections(), SelectionRule.SINGLE);
        if(flag)
        {
            boolean allowed = false;
            if(flag1)
            {
                HotkeySelection2 q = t.selections()[0];
                if(q != null && q.isOrder() && q.order().isActive())
                {
                    allowed = q.order().contractId() == action.template().contractId()
                        && !q.order().isLocked()
                        && q.order().state() != FixOrderState.PENDING;
                }
            }
            flag1 = allowed;
        }
        return flag1;
    }

    @Override
    public void createOrder(CreateOrderAction action, HotkeySelection2 selections[])
        throws ActionException
    {
        boolean flag = BlotterManager.isLiveMode();
        boolean flag1 = action.canHandle(selections);
        // In live mode checkSelection must also pass, on top of the action's own canHandle.
        if(flag && flag1) flag1 = checkSelection(selections);
        if(flag1)
        {
            HotkeySelection2 q = selections[0];
            Order order = q.order();
            OrderCreator orderCreator = action.template().newCreator();
            // The creator is switched to MODIFY, seeded from the order and customized by the
            // action. The order's exchange, contract, legs and type are then set again, so the
            // result matches the order being modified whatever the customization changed.
            orderCreator.applyKind(OrderKind.MODIFY);
            BlotterManager.copyCreator(orderCreator, order);
            OrderCreator orderCreator1 = action.customize(orderCreator, q);
            orderCreator1.orderDetails().setExchange(order.details().exchange());
            orderCreator1.setContractId(order.contractId());
            orderCreator1.orderDetails().setFirstLeg(order.details().firstLeg());
            orderCreator1.orderDetails().setSecondLeg(order.details().secondLeg());
            orderCreator1.setOrderType(order.orderType());
            // Size is copied only when the contract's size rules accept it; the same flag is then
            // reused for the aux-price setting, validation and tradability.
            flag1 = orderCreator1.contract().getSizeRules().acceptsSize(Quantity.of(order.size()));
            if(flag)
            {
                if(flag1) orderCreator1.setSize(order.size());
                flag1 = clientContext().copyAuxPrice();
                if(flag1) orderCreator1.setAuxPrice(order.auxPrice());
                flag1 = BlotterContext2.validate(orderCreator1, order);
                // A failed validation ends the call without submitting a ticket or calling the
                // superclass.
                if(!flag1) return;
                BlotterContext2.applyDefaults(orderCreator1, order);
                flag1 = BlotterManager.isTradable(q.order());
            }
            if(flag1)
            {
                ExpandableRow.applyOrderDefaults(action, order, orderCreator1);
                BlotterContext2 context = owner.panel().getTicketsModel();
                context.submitTicket(order, orderCreator1, false, true, context.getTarget());
            }
            // In live mode the call ends here whether or not a ticket was submitted; outside live
            // mode the superclass createOrder still runs afterwards.
            if(flag) return;
        }
        super.createOrder(action, selections);
    }

    /**
     * Marks the order as MODIFY. Outside simulated mode a null order is ignored, and an order
     * whose kind is neither editable nor MODIFY first records STANDARD as its original kind.
     */
    @Override
    public void prepareOrder(Order order)
    {
        boolean flag = BlotterManager.isSimulated();
        if(!flag)
        {
            if(order == null) return;
            if(!OrderKind.isEditable(order.kind()))
            {
                if(order.kind() != OrderKind.MODIFY) order.setOriginalKind(OrderKind.STANDARD);
            }
        }
        order.setKind(OrderKind.MODIFY);
    }

    /**
     * Outside live mode the result is whether the group's source is the blotter, or true when the
     * group has no targets. In live mode a null group, no targets, or a source other than a
     * blotter FromModelButton gives true.
     */
    public static boolean isBlotterSelection(SelectionGroup t)
    {
        boolean flag = BlotterManager.isLiveMode();
        boolean flag1 = true;
        HotkeySelection2 hotkeyselection2[];
        if(flag)
            hotkeyselection2 = t == null ? null : t.targets();
        else
            hotkeyselection2 = t.targets();
        if(hotkeyselection2 != null)
        {
            boolean blotter = t.source().isBlotter();
            if(!flag) return blotter;
            if(blotter && t.component() instanceof FromModelButton)
            {
                // While BlotterContext.isShown(true, false) holds, the loop stops at the first
                // target that maps to the ORDERS or TICKETS component and returns false.
                if(BlotterContext.isShown(true, false))
                {
                    FromModelButton button = (FromModelButton)t.component();
                    for(int i = 0; flag1 && i < hotkeyselection2.length; i++)
                    {
                        BlotterWindowTracker.BlotterComponent blottercomponent = button.componentOf(hotkeyselection2[i]);
                        flag1 = blottercomponent != BlotterWindowTracker.BlotterComponent.ORDERS
                            && blottercomponent != BlotterWindowTracker.BlotterComponent.TICKETS;
                    }
                    return flag1;
                }
                // When the config checks modifiability, any active, non-placeholder order that
                // cannot be modified makes the result false.
                if(clientContext().config().checkModifiable())
                {
                    for(int i = 0; flag1 && i < hotkeyselection2.length; i++)
                    {
                        Order order = hotkeyselection2[i].order();
                        // an active order that cannot be modified excludes the selection
                        if(!Order.isPlaceholder(order) && order.isActive() && !order.isModifiable())
                            flag1 = false;
                    }
                }
            }
        }
        return flag1;
    }

    @Override
    public OrderEntryHandler entryHandler()
    {
        // Each call returns a new listener that wraps the default entry handler.
        return new OrderEntryListener(OrderEntryHandler.DEFAULT);
    }

    /**
     * Exposes clientContext() to static callers elsewhere in the package.
     */
    static ClientContext getGuiContext()
    {
        return clientContext();
    }
}

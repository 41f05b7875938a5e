/*
 * Provides the base class for a ladder price slot. Each point carries label texts from tags and
 * two fixed flags, reads and writes its price in an OrderTracker through the abstract priceFor and
 * setPrice, and records order ids there through addOrderTo. hasPrice treats Double.MAX_VALUE as no
 * price, the value that OrderTracker.reset stores. resolveFor compares a point's price with a
 * quote so the tracker can find the points at, above or below it. Protected helpers build buy or
 * sell orders from an action's price spec, submit through a hotkey action, or send an order once
 * the client's order rules allow it.
 */
package norveza.order;

import java.awt.Cursor;

import norveza.PaneState;
import norveza.QuoteSource;

import jclient.PriceType;
import jclient.ClientContext;
import jclient.Order;

import pelbetec.ActionException;
import pelbetec.BuyAction;
import pelbetec.CreateOrderAction;
import pelbetec.SellAction;

import syvivio.OrderType;

import jutils.StringUtils;

import talnozo.MarketRules;

import norveza.columns.renders.CellRenderer;

import trader.common.tag.Tag;

public abstract class PricePoint
{
    /**
     * Equals the value OrderTracker.reset writes into every price field, so hasPrice reads a
     * freshly reset tracker as all empty.
     */
    final static double MAX_PRICE = Double.MAX_VALUE;

    private final Tag labelTag;
    private final Tag shortLabelTag;
    private final Tag descriptionTag;
    /**
     * Both flags are fixed at construction; OrderTracker.movePricePoint reads modifiable.
     */
    private final boolean modifiable;
    private final boolean enabled;

    /**
     * Shared by all points and read by OrderTracker through getRegistry; several methods branch on
     * whether it is null.
     */
    private static StringUtils registry[];


    /**
     * Runs once when the class loads and installs a three-slot array, so getRegistry returns
     * non-null until setRegistry replaces it.
     */
    static
    {
        if (PricePoint.getRegistry() == null)
        {
            StringUtils[] sections = new StringUtils[3];
            PricePoint.setRegistry(sections);
        }
    }


    PricePoint(final Tag labelTag, final Tag shortTag, final Tag descTag, final boolean modifiable, final boolean enabled)
    {
        super();
        this.labelTag = labelTag;
        this.shortLabelTag = shortTag;
        this.descriptionTag = descTag;
        this.modifiable = modifiable;
        this.enabled = enabled;
    }


    public boolean isModifiable()
    {
        return modifiable;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isMarketable()
    {
        return false;
    }

    /** Whether the price point is selected in the ladder, so price adjustments move it. */
    private volatile boolean selected;

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }


    /**
     * getPrice only forwards to priceFor. hasPrice and the tracker's scans go through getPrice, so
     * subclasses supply the value via priceFor.
     */
    public double getPrice(OrderTracker ppstorage) { return priceFor(ppstorage); }

    public abstract double priceFor(OrderTracker ppstorage);

    public abstract void applyOrder(OrderTracker ppstorage, Order order);

    public abstract void setPrice(OrderTracker ppstorage, double price);

    public abstract void cancelOrder(OrderTracker ppstorage, Order order);

    /**
     * Informs storage that a new order should be stored at this place
     */
    public void storeOrderId(OrderTracker ppstorage, Order order) { cancelOrder(ppstorage, order); }

    public abstract void submitLimit(PaneState pdemo, char side, double limitPrc);

    public abstract void modifyOrder(PaneState pdemo, Order order, double newPrice);


    /**
     * True if the tracker holds a price for this point.
     */
    public boolean hasPrice(OrderTracker traxqueue)
    {
        // Any price other than exactly Double.MAX_VALUE counts as set, including zero and negative
        // values.
        return getPrice(traxqueue) != MAX_PRICE;
    }


    public Cursor cursorFor(CellRenderer po, Order order)
    {
        return po == null || order == null
               ? null
               : null;
    }


    /**
     * The label
     */
    public String getLabel()
    {
        // toString uses this text, so a point prints as its label; getDisplayName returns the same
        // text.
        return labelTag.getText();
    }

    /**
     * Short label
     */
    public String getShortLabel()
    {
        return shortLabelTag.getText();
    }

    /**
     * Descriptive text
     */
    public String getDescription()
    {
        return descriptionTag.getText();
    }


    @Override
    public String toString()
    {
        return getLabel();
    }


    /**
     * @return the label text
     */
    public String getDisplayName()
    {
        return labelTag.getText();
    }


    /**
     * Records the order's id for this point in the tracker
     */
    protected void addOrderTo(OrderTracker ott, Order newOrder)
    {
        // A null order is ignored; otherwise the tracker's id for this point is replaced.
        if (newOrder != null)
        {
            ott.registerOrder(this, newOrder);
        }
    }


    protected boolean isRenderedAs(CellRenderer po)
    {
        // The comparison is by identity with the single CellRenderer.RENDERED value.
        return po == CellRenderer.RENDERED;
    }


    /**
     * Returns true if the order (modes one and two) or one of its components
     * (modes one and three) has the given type and is not active
     */
    protected boolean matchesOrder(Order order, OrderType type, int mode)
    {
        StringUtils registry[] = PricePoint.getRegistry();

        if (order == null)
        {
            return false;
        }

        // In modes one and two the order itself is tested before any component.
        boolean ispoint = (mode == OrderTracker.MODE_ONE || mode == OrderTracker.MODE_TWO);

        if ((registry != null))
        {
            if (ispoint)
            {
                if (order.getType() == type)
                {
                    if (!order.getFlags().isActive())
                    {
                        return true;
                    }
                }
            }

            // MODE_TWO ends here, and unknown modes also return false without scanning components.
            if (!(mode == OrderTracker.MODE_ONE || mode == OrderTracker.MODE_THREE))
            {
                return false;
            }
        }

        for (int i = 0; i < order.getComponentCount(); i++)
        {
            Order component = order.getComponent(i);

            if ((registry == null))
            {
                return component.getFlags().isActive();
            }

            // A component matches when its type equals the wanted type and it is not active; the
            // first such component returns true.
            ispoint = component.getType() == type;

            if (ispoint)
            {
                if (!component.getFlags().isActive())
                {
                    return true;
                }
            }
        }

        return false;
    }


    PricePoint resolveFor(final Order order, final OrderTracker tracker, final QuoteSource source)
    {
        // compares this point's price with the source price, formatted by the market rules when there are any

        final MarketRules rules = order.getInstrument().getMarketRules();

        if ((rules != null))
        {
            String price1 = rules.format(getPrice(tracker), order.getInstrument());

            // If the rules format this point's price as null, the point does not resolve.
            if ((price1 != null))
            {
                if (price1.equals(rules.format(source.getPrice(), order.getInstrument())))
                {
                    return this;
                }
            }

            return null;
        }

        // Without rules, exact double equality decides: 10.25 against 10.25 returns this point,
        // while 10.25 against 10.250000001 returns null.
        if ((getPrice(tracker) != source.getPrice()))
        {
            return null;
        }

        return this;
    }


    public static String joinNames(PricePoint[] pps)
    {
        // Short labels are joined with ", " and no trailing separator; an empty array gives "".
        StringBuffer ret = new StringBuffer();
        final StringUtils registry[] = PricePoint.getRegistry();
        for (int i = 0; i < pps.length; i++)
        {
            if (i > 0)
            {
                ret.append(", ");
            }

            ret.append(pps[i].getShortLabel());

            if ((registry == null))
            {
                break;
            }
        }

        return ret.toString();
    }


    protected void submitHotkey(PaneState pdemo, CreateOrderAction action, double limitPrc)
    {
        try
        {
            // The price goes into the entry field before the hotkey action runs. An
            // ActionException is logged and not rethrown.
            pdemo.getSession().getOrderEntry().getPriceField().setPrice(limitPrc);

            pdemo.getHotkeyHandler().execute(action, pdemo.getSelectionProvider().getSelection());
        }
        catch (ActionException ae)
        {
            StringUtils.logException(ae);
        }
    }


    protected void sendToQueue(Order order)
    {
        StringUtils registry[] = PricePoint.getRegistry();
        ClientContext context = ClientContext.getInstance();

        if ((registry != null))
        {
            // An order the rules refuse is dropped here and never reaches the order sender.
            if (!context.getOrderRules().isAllowed(order))
            {
                return;
            }
            context = ClientContext.getInstance();
        }

        context.getOrderSender().send(order);
    }


    protected Order createAction(char side, OrderType orderType, double primaryPrc, double secondaryPrc)
    {
        // Side '1' buys; every other character sells.
        CreateOrderAction action = side != '1'
                ? (CreateOrderAction)new SellAction()
                : (CreateOrderAction)new BuyAction();

        action.getPriceSpec().setPriceType(PriceType.CLICK_TRADER_PRICE);
        // The secondary price type is set only when a secondary price is given, matching orderFrom
        // skipping the aux price for Double.MAX_VALUE.
        if (secondaryPrc != Double.MAX_VALUE)
        {
            action.getPriceSpec().setSecondaryPriceType(PriceType.CLICK_TRADER_PRICE);
        }
        action.getPriceSpec().setOrderType(orderType.getCode());
        // Auto-submit is flagged on the action, but this method only builds and returns the order.
        action.setAutoSubmit(true);

        return orderFrom(action, primaryPrc, secondaryPrc);
    }


    /** The order the action's template describes, at the prices given (Double.MAX_VALUE for none). */
    private static Order orderFrom(CreateOrderAction action, double primaryPrc, double secondaryPrc)
    {
        // The primary price becomes the limit price and the secondary the aux price. For example,
        // createAction('2', STOP_LIMIT, 10.5, 10.4) gives a sell order with limit 10.5 and aux
        // 10.4.
        Order order = action.getPriceSpec().newOrder(null);
        if (primaryPrc != Double.MAX_VALUE)
        {
            order.setLimitPrice(primaryPrc);
        }
        if (secondaryPrc != Double.MAX_VALUE)
        {
            order.setAuxPrice(secondaryPrc);
        }
        return order;
    }


    public static void setRegistry(final StringUtils sections[])
    {
        // Replacing the array changes the branch taken by every method that reads getRegistry.
        registry = sections;
    }


    /** Same array as getRegistry(); non-null, which keeps the callers' normal branch. */
    public static StringUtils[] flowGuard()
    {
        return registry;
    }


    public static StringUtils[] getRegistry()
    {
        return registry;
    }
}

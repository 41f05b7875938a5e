/*
 * Keeps the prices and order ids of one order's price points. addOrder resets the tracker, then
 * sorts the top order and its components into the eight static PricePoint slots. The query methods
 * walk ALL_POINTS in order and compare each priced slot either with a QuoteSource price or with
 * the ids in orderIds, returning arrays, flags or UnresolvedPricePoints. The price fields are
 * reached through package-private accessors, and a field holding Double.MAX_VALUE means no price,
 * which is what PricePoint.hasPrice tests. reset, addOrder and the query methods are synchronized
 * on the tracker.
 */
package norveza.order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norveza.QuoteSource;

import jclient.Order;

import syvivio.OrderType;

import jutils.StringUtils;

public class OrderTracker
{
    /**
     * The modes choose where findOrder, pricePointsForMode and PricePoint.matchesOrder look:
     * MODE_ONE covers the order and its components, MODE_TWO the order itself only, and MODE_THREE
     * its components only.
     */
    public static final int MODE_ONE   = 1;
    public static final int MODE_TWO   = 2;
    public static final int MODE_THREE = 3;

    public static final PricePoint POINT_1 = new LimitPriceHandler();
    public static final PricePoint POINT_2 = new StopLossHandler();
    public static final PricePoint POINT_3 = new TakeProfitHandler();
    public static final PricePoint POINT_4 = new ChildStopHandler();
    public static final PricePoint POINT_5 = new StopEntryHandler();
    public static final PricePoint POINT_6 = new TrailingHandler();
    public static final PricePoint POINT_7 = new ParentPriceHandler();
    public static final PricePoint POINT_8 = new ChildLimitHandler();

    /**
     * The queries return this shared zero-length array when nothing matches, instead of allocating
     * an empty one.
     */
    public static final PricePoint[] NO_POINTS  = new PricePoint[] { };
    /**
     * The order here fixes the 1-based positions used by indexOfPricePoint and pricePointAt
     * (POINT_1 is 1, POINT_8 is 8). It is also the order in which every scan visits the points and
     * fills its result.
     */
    public static final PricePoint[] ALL_POINTS = new PricePoint[] { OrderTracker.POINT_1, OrderTracker.POINT_2, 
                                                                     OrderTracker.POINT_3, OrderTracker.POINT_4,
                                                                     OrderTracker.POINT_5, OrderTracker.POINT_6,
                                                                     OrderTracker.POINT_7, OrderTracker.POINT_8
                                                                   };

    /**
     * reset sets each of these prices to Double.MAX_VALUE, the no-price value that
     * PricePoint.hasPrice compares against.
     */
    private double limitPrice;
    private double trailPrice;
    private double stopPrice;
    private double stopLimitShort;
    private double stopLimitLong;
    private double trailStop;
    private double bracketStop;
    private double childStopLimitLong;
    /**
     * Holds one order id per price point, filled through registerOrder. A later registration for
     * the same point replaces the earlier id.
     */
    private Map<PricePoint, Long> orderIds = new HashMap<PricePoint, Long>();
    /**
     * reset replaces this object rather than clearing it, so a reference taken from getComponents
     * before addOrder keeps the previous order's state.
     */
    private OrderStateTracker components   = new OrderStateTracker();
    /**
     * Maps order ids to the 1-based numbers that addOrder gives to stop and stop-limit entries.
     * addOrder empties it when only one entry was numbered.
     */
    private Map<Long, Integer> componentIndex = new HashMap<Long, Integer>(6);


    public OrderStateTracker getComponents() { return components; }


    public Map<Long, Integer> getComponentIndex() { return componentIndex; }


    double getLimitPrice()         { return limitPrice; }
    double getTrailPrice()         { return trailPrice; }
    double getStopPrice()          { return stopPrice; }
    double getStopLimitShort()     { return stopLimitShort; }
    double getStopLimitLong()      { return stopLimitLong; }
    double getTrailStop()          { return trailStop; }
    double getBracketStop()        { return bracketStop; }
    double getChildStopLimitLong() { return childStopLimitLong; }
    /**
     * The parent price and the bracket stop share the bracketStop field, so setting either one
     * changes what both getters return.
     */
    double getParentPrice()        { return bracketStop; }


    void setLimitPrice(double limitPrc)         { limitPrice = limitPrc; }
    void setTrailPrice(double trailPrc)         { trailPrice = trailPrc; }
    void setStopPrice(double stopPrc)           { stopPrice = stopPrc; }
    void setStopLimitShort(double stopLimitShrt) { stopLimitShort = stopLimitShrt; }
    void setStopLimitLong(double stopLimitLng)   { stopLimitLong = stopLimitLng; }
    void setTrailStop(double trailStp)           { trailStop = trailStp; }
    void setBracketStop(double bracketStp)       { bracketStop = bracketStp; }
    void setChildStopLimitLong(double stopLimitLgChild) { childStopLimitLong = stopLimitLgChild; }
    void setParentPrice(double parentPrc)       { bracketStop = parentPrc; }


    public OrderTracker()
    {
        super();
        // reset runs here so that every price starts as the no-price value and both maps start
        // empty.
        reset();
    }

    /*
     * Returns the 1-based position of the price point in ALL_POINTS,
     * or 0 if it is not found.
     */
    public static int indexOfPricePoint(PricePoint pricePoint)
    {
        StringUtils registry[] = PricePoint.getRegistry();

        for (int i = 0; i < OrderTracker.ALL_POINTS.length; i++)
        {
            if (registry == null)
            {
                return 0;
            }
            // Matching is by identity, so only the eight instances in ALL_POINTS are found;
            // another object of the same subclass gives 0 after the warning. For example, POINT_3
            // sits at array index 2 and yields 3.
            if (OrderTracker.ALL_POINTS[i] == pricePoint)
            {
                return i + 1;
            }

            if (registry == null)
            {
                break;
            }
        }
        StringUtils.warn("Unable to find the order price point:" + pricePoint + " in the global list");
        return 0;
    }

    /*
     * Returns the price point at the given 1-based position, or null.
     */
    public static PricePoint pricePointAt(int pos)
    {
        StringUtils registry[] = PricePoint.getRegistry();

        if (registry != null)
        {
            if (pos - 1 < 0)
            {
                return null;
            }
        }
        // Positions 1 to 8 map back through ALL_POINTS, so pricePointAt(indexOfPricePoint(p))
        // returns p for each listed point. Position 9 and above fall through to null, and 0 and
        // negative positions are caught by the check above.
        if (pos - 1 < ALL_POINTS.length)
        {
            return ALL_POINTS[pos - 1];
        }

        return null;
    }

    /**
     * Records the id of the order that belongs to the given price point.
     * */
    void registerOrder(PricePoint pricePoint, Order order)
    {
        // A second order for the same point overwrites the stored id. Nothing removes entries
        // except reset.
        orderIds.put(pricePoint, order.getId());
    }

    /**
     * Restores the empty state that addOrder builds on: every price goes back to the no-price
     * value, both id maps are emptied, and a fresh OrderStateTracker replaces the old one.
     */
    public synchronized void reset()
    {
        limitPrice      = Double.MAX_VALUE;
        StringUtils registry[] = PricePoint.getRegistry();
        trailPrice      = Double.MAX_VALUE;
        stopPrice       = Double.MAX_VALUE;
        stopLimitShort  = Double.MAX_VALUE;
        stopLimitLong   = Double.MAX_VALUE;
        trailStop       = Double.MAX_VALUE;
        bracketStop     = Double.MAX_VALUE;
        childStopLimitLong = Double.MAX_VALUE;

        orderIds.clear();
        components = new OrderStateTracker();
        componentIndex.clear();

        if (registry == null)
        {
            StringUtils.setDefaultRegistry(StringUtils.getDefaultRegistry());
        }
    }

    /*
     * Returns the order or component whose id is recorded for the price point.
     * Modes one and two check the order itself, modes one and three its components.
     */
    public synchronized Order findOrder(Order order, PricePoint pricePoint, int mode)
    {
        StringUtils registry[] = PricePoint.getRegistry();

        // With no id recorded for the point, the result is null whatever the mode.
        Long orderId = orderIds.get(pricePoint);

        if (orderId == null)
        {
            return null;
        }

        if (registry != null)
        {
            // The top order is checked before its components, so in MODE_ONE a match on the order
            // itself wins over a component with the same id.
            if (mode == MODE_ONE || mode == MODE_TWO)
            {
                if (order.getId() == orderId.longValue())
                {
                    return order;
                }
            }

            // MODE_TWO stops here after checking only the top order. Any value other than the
            // three modes also returns null without looking at the order.
            if (mode != MODE_ONE && mode != MODE_THREE)
            {
                return null;
            }
        }

        // Components are searched in order, and the first one whose id equals the recorded id is
        // returned; the match is by id, not by object identity.
        for (int i = 0; i < order.getComponentCount(); i++)
        {
            Order component = order.getComponent(i);

            if (registry != null)
            {
                if (component.getId() == orderId.longValue())
                {
                    return component;
                }
            }

            if (registry == null)
            {
                break;
            }
        }
        return null;
    }

    public synchronized void addOrder(Order order)
    {
        // Resetting first means the tracker describes only the order passed last; prices, ids and
        // index numbers from an earlier order are dropped.
        reset();

        StringUtils registry[] = PricePoint.getRegistry();
        OrderType topType = order.getType();
        // Counts the stop-type entries in the order they are met. A stop or stop-limit top order
        // takes number 1, and the following stop-type components continue from there.
        int index = 1;

        if (order.getType() == OrderType.LIMIT)
        {
            POINT_1.storeOrderId(this, order);
        }
        else if (topType == OrderType.STOP)
        {
            POINT_2.storeOrderId(this, order);
            componentIndex.put(Long.valueOf(order.getId()), Integer.valueOf(index++));
        }
        else if (order.getType() == OrderType.STOP_LIMIT)
        {
            POINT_3.storeOrderId(this, order);
            POINT_4.storeOrderId(this, order);
            componentIndex.put(Long.valueOf(order.getId()), Integer.valueOf(index++));
        }
        else
        {
            // For any other top type the method logs an error and returns, leaving the tracker
            // freshly reset and the order not passed to components.track.
            StringUtils.error("Unable to identify order component type=" + topType);
            return;
        }

        if (order.getComponentCount() > 0)
        {
            for (int i = 0; i < order.getComponentCount(); i++)
            {
                Order child = order.getComponent(i);

                // Only components whose flags do not report isChild are sorted into slots; the
                // others are passed over.
                if (!child.getFlags().isChild())
                {
                    OrderType childType = child.getType();

                    if (childType == OrderType.LIMIT)
                    {
                        // A limit component takes POINT_5 only while that slot has no price, so
                        // any later limit components are ignored.
                        if (!POINT_5.hasPrice(this))
                        {
                            POINT_5.storeOrderId(this, child);
                        }
                    }
                    else if (childType == OrderType.STOP)
                    {
                        // A stop component goes to POINT_2 when that slot is still free (for
                        // example under a limit top order) and to POINT_7 otherwise. Every stop
                        // component gets the next index number, whichever slot it took.
                        if (!POINT_2.hasPrice(this))
                        {
                            POINT_2.storeOrderId(this, child);
                        }
                        else
                        {
                            POINT_7.storeOrderId(this, child);
                        }
                        componentIndex.put(Long.valueOf(child.getId()), Integer.valueOf(index++));
                    }
                    else if (childType == OrderType.STOP_LIMIT)
                    {
                        if (!POINT_3.hasPrice(this))
                        {
                            POINT_3.storeOrderId(this, child);
                        }
                        else
                        {
                            // the first point is taken, so this child goes to POINT_7
                            POINT_7.storeOrderId(this, child);
                        }

                        // This check is independent of the POINT_3/POINT_7 choice above, so one
                        // component can end up in POINT_3 and POINT_8 if only POINT_4 was already
                        // priced.
                        if (!POINT_4.hasPrice(this))
                        {
                            POINT_4.storeOrderId(this, child);
                        }
                        else
                        {
                            // the second point is taken, so this child goes to POINT_8
                            POINT_8.storeOrderId(this, child);
                        }

                        componentIndex.put(Long.valueOf(child.getId()), Integer.valueOf(index++));
                    }
                    else if (childType == OrderType.TRAIL
                            || childType == OrderType.TRAIL_LIMIT)
                    {
                        // Only the first trailing component without a priced POINT_6 is kept;
                        // later ones are not stored.
                        if (!POINT_6.hasPrice(this))
                        {
                            POINT_6.storeOrderId(this, child);
                        }
                    }
                    else
                    {
                        StringUtils.warn("Unable to identify child order component. Type=" + childType);
                    }
                }

                if (registry == null)
                {
                    break;
                }
            }
        }

        // With a single numbered entry the map is emptied. For example, a stop top order with only
        // a limit component numbers just itself (size 1, cleared), while a stop top order with one
        // stop component keeps ids numbered 1 and 2.
        if (componentIndex.size() == 1)
        {
            componentIndex.clear();
        }

        // Tracking runs last, after every slot for this order has been assigned.
        components.track(order);
    }

    public synchronized PricePoint[] applicablePricePoints(Order order, QuoteSource source)
    {
        StringUtils registry[] = PricePoint.getRegistry();

        if (order != null)
        {
            if (source != null)
            {
                List<PricePoint> bests = new ArrayList<PricePoint>(ALL_POINTS.length);

                for (int i = 0; i < ALL_POINTS.length; i++)
                {
                    // resolveFor returns the point itself when its price equals the source price
                    // (compared as formatted text if the instrument has market rules) and null
                    // otherwise. The result therefore lists the points sitting exactly at the
                    // quote, in ALL_POINTS order.
                    PricePoint best = ALL_POINTS[i].resolveFor(order, this, source);

                    if (registry == null)
                    {
                        break;
                    }

                    if (best != null)
                    {
                        bests.add(best);
                    }
                }

                PricePoint[] returnPoints;

                int sz2;

                if (registry != null)
                {
                    sz2 = bests.size();

                    if (sz2 == 0)
                    {
                        return NO_POINTS;
                    }
                }
                sz2 = bests.size();

                returnPoints = new PricePoint[sz2];
                bests.toArray(returnPoints);

                return returnPoints;
            }
        }
        // A null order or a null source gives NO_POINTS without scanning.
        return NO_POINTS;
    }

    public synchronized PricePoint[] pricePointsForMode(Order order, int mode)
    {
        StringUtils registry[] = PricePoint.getRegistry();
        boolean sameOrder;

        if (order == null)
        {
            return NO_POINTS;
        }

        List<PricePoint> ret = new ArrayList<PricePoint>(ALL_POINTS.length);
        int sz = ALL_POINTS.length;

        for (int i = 0; i < sz; i++)
        {
            // Points without a price are skipped in every mode.
            if (ALL_POINTS[i].hasPrice(this))
            {
                // A MODE_TWO lookup only compares against the top order's id, so sameOrder is true
                // when the point's recorded id is the order's own. Points recorded for a
                // component, or with no id, count as other. For example, if POINT_2 holds the top
                // order's id and POINT_6 a component's, mode two returns POINT_2, mode three
                // returns POINT_6, and mode one returns both.
                sameOrder = findOrder(order, ALL_POINTS[i], MODE_TWO) == order;

                if (sameOrder)
                {
                    if (mode == MODE_ONE || mode == MODE_TWO)
                    {
                        ret.add(ALL_POINTS[i]);
                    }
                }
                else
                {
                    if (mode == MODE_ONE || mode == MODE_THREE)
                    {
                        ret.add(ALL_POINTS[i]);
                    }
                }
            }
            if (registry == null)
            {
                break;
            }
        }

        if (registry != null)
        {
            if (ret.size() == 0)
            {
                return NO_POINTS;
            }
        }

        PricePoint pp[] = new PricePoint[ret.size()];
        ret.toArray(pp);

        return pp;
    }

    // true if a priced point above the source price does not resolve for the source
    public synchronized boolean hasRemainingAbove(Order order, QuoteSource source)
    {
        StringUtils registry[] = PricePoint.getRegistry();

        // A null source returns false.
        if (source != null)
        {
            for (int i = 0; i < ALL_POINTS.length; i++)
            {
                // The hasPrice check must come first: an empty slot holds Double.MAX_VALUE, which
                // is above any source price and would otherwise be counted.
                if (ALL_POINTS[i].hasPrice(this))
                {
                    if (ALL_POINTS[i].getPrice(this) > source.getPrice())
                    {
                        // Without market rules, a strictly higher price can never equal the
                        // source, so any priced point above counts. With rules, the point is
                        // skipped when both prices format to the same text.
                        PricePoint best = ALL_POINTS[i].resolveFor(order, this, source);

                        if (best == null)
                        {
                            return true;
                        }
                    }
                }

                if (registry == null)
                {
                    return false;
                }
            }
        }
        return false;
    }

    // true if a priced point below the source price does not resolve for the source
    public synchronized boolean hasRemainingBelow(Order order, QuoteSource source)
    {
        StringUtils registry[] = PricePoint.getRegistry();

        if (source != null)
        {
            for (int i = 0; i < ALL_POINTS.length; i++)
            {
                if (ALL_POINTS[i].hasPrice(this))
                {
                    // This mirrors hasRemainingAbove with the comparison reversed: the first
                    // priced point below the quote that does not resolve makes the result true.
                    if (ALL_POINTS[i].getPrice(this) < source.getPrice())
                    {
                        PricePoint best = ALL_POINTS[i].resolveFor(order, this, source);

                        if (best == null)
                        {
                            return true;
                        }
                    }
                }

                if (registry == null)
                {
                    return false;
                }
            }
        }
        return false;
    }

    public synchronized UnresolvedPricePoints collectAboveOrders(Order order, QuoteSource source)
    {
        UnresolvedPricePoints ae = new UnresolvedPricePoints();
        StringUtils registry[] = PricePoint.getRegistry();

        // Applies the same test as hasRemainingAbove but gathers every such point instead of
        // stopping at the first. source is not null-checked here, so it must be non-null whenever
        // any point has a price. If nothing qualifies, the result is a fresh empty
        // UnresolvedPricePoints.
        for (int i = 0; i < ALL_POINTS.length; i++)
        {
            if (ALL_POINTS[i].hasPrice(this))
            {
                if (ALL_POINTS[i].getPrice(this) > source.getPrice())
                {
                    PricePoint best = ALL_POINTS[i].resolveFor(order, this, source);

                    if (best == null)
                    {
                        ae.add(ALL_POINTS[i]);
                    }
                }
            }

            if (registry == null)
            {
                return ae;
            }
        }
        return ae;
    }

    public synchronized UnresolvedPricePoints collectBelowOrders(Order order, QuoteSource source)
    {
        StringUtils registry[] = PricePoint.getRegistry();
        UnresolvedPricePoints ae = new UnresolvedPricePoints();

        // This mirrors collectAboveOrders for priced points below the source price, with the same
        // non-null requirement on source.
        for (int i = 0; i < ALL_POINTS.length; i++)
        {
            if (ALL_POINTS[i].hasPrice(this))
            {
                if (ALL_POINTS[i].getPrice(this) < source.getPrice())
                {
                    PricePoint best = ALL_POINTS[i].resolveFor(order, this, source);

                    if (best == null)
                    {
                        ae.add(ALL_POINTS[i]);
                    }
                }
            }

            if (registry == null)
            {
                return ae;
            }
        }
        return ae;
    }

    /**
     * Moves the price point to the new price; a non-modifiable point only logs a warning first.
     */
    public synchronized void movePricePoint(PricePoint pricePoint, double newPrice)
    {
        StringUtils registry[] = PricePoint.getRegistry();

        if (registry != null)
        {
            if (!pricePoint.isModifiable())
            {
                StringUtils.warn("Cannot move non-modifiable point");
            }
        }

        pricePoint.setPrice(this, newPrice);
    }

    @Override
    public String toString()
    {
        // Unset fields print as the text of Double.MAX_VALUE.
        String ret = "lmt=" + limitPrice + " stp=" + stopPrice + " stpLmtS=" + stopLimitShort
                + " stpLmtL=" + stopLimitLong + " tLmt=" + trailPrice +
                " trailStp=" + trailStop + " bktStp=" + bracketStop +
                " childStpLmtL" + childStopLimitLong;

        if (!StringUtils.isRegistryLoaded())
        {
            PricePoint.setRegistry(new StringUtils[1]);
        }
        return ret;
    }
}

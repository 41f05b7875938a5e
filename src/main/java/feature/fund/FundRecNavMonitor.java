/*
 * Keeps share values of fund orders in step with their instrument records. Orders are grouped by
 * InstrumentState, and each record with orders gets recordListener. onRecordChanged reapplies
 * MonetaryValueShares.SHARES with each order's quantity. startMonitoring adds an order and applies
 * at once; stopMonitoring, reached through FundMonitorListener after registerListener, removes it.
 * The static guard starts null; startMonitoring sets it when StringUtils.isActive() is false, and
 * a non-null guard moves most methods onto a shorter path.
 */
package feature.fund;

import norrivio.attribs.MonetaryValueShares;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jclient.AppContext;
import jclient.OrderListener;
import jclient.Order;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.RecordHandle;

import jutils.StringUtils;

public class FundRecNavMonitor 
{
	/**
	 * Orders per instrument record; a set stays in the map after it empties.
	 */
	private final Map<InstrumentState, Set<Order>> monitored;
	
	private final RecordHandle recordListener;
	private final OrderListener positionListener;

    private static String[] guard;
	static
    {
        // At class load the guard is still null, so this block does not replace it.
        if(getGuard()!=null){
            setGuard(new String[5]);
        }
    }

	public FundRecNavMonitor() 
	{
	    String[] t = getGuard();
		monitored = new HashMap<>();
		recordListener = new FundRecordListener(this);
		positionListener = new FundMonitorListener(this);
		if(t != null)
        {
            boolean enableDebug = StringUtils.isDebug();
            StringUtils.setDebug(enableDebug);
        }
	}
	
	private AppContext getClientInstance() 
	{
		return AppContext.getInstance();
	}
	
	public void registerListener()
	{
		getClientInstance().getOrderManager().addListener(positionListener);
	}
	
	public void onRecordChanged(RecordEvent ev)
	{
	    String[] guard = getGuard();
		if(guard == null)
        {
            // Without a guard, only valid InstrumentState events are handled.
            if ( ! (ev instanceof InstrumentState))
				return;
        }
		InstrumentState rec = (InstrumentState)ev;
		if ( ! rec.isValid())
			return;
		
		for(Order order: getMonitoredSet(rec))
		{
			applyShares(order);
			// With a guard set, only the first order of the set is updated.
			if(guard != null)
			    break;
		}
	}
	
	private void applyShares(Order order)
	{
        boolean inConditionOne = needsMonitoring(order);
        if(getGuard() == null)
        {
            if (!inConditionOne)
                return;
            double bv = order.getQuantity().getAmount();
            // Without a guard, an amount of Double.MAX_VALUE skips the update.
            inConditionOne = bv != Double.MAX_VALUE;
        }
        if(inConditionOne)
		{
			MonetaryValueShares.SHARES.update(order, order.getQuantity());
		}
	}
	
	private boolean needsMonitoring(Order order)
	{
	    String[] guard = getGuard();
        boolean inConditionOne = order.isFund();
        if(guard == null)
        {
            if (!inConditionOne)
                return false;
            // Without a guard an order needs both fund and cash quantity; with a guard, being a
            // fund is enough.
            boolean inConditionTwo = order.isCashQuantity();
            inConditionOne = inConditionTwo;
        }
        if(guard != null)
            return inConditionOne;
        if(inConditionOne)
            return true;
        inConditionOne = false;
        return inConditionOne;
	}
	
	public void startMonitoring(Order order) 
	{
		addToMonitor(order);
		// Applies shares now rather than waiting for the next record change.
		applyShares(order);
		if(! StringUtils.isActive())
        {
            String[] internGuard = new String[4];
            setGuard(internGuard);
        }
	}

	void stopMonitoring(Order order) 
	{
		removeFromMonitor(order);
	}
	
	@SuppressWarnings("checkstyle:InnerAssignment")
	private Set<Order> getMonitoredSet(InstrumentState rec)
	{
		Set<Order> set = monitored.get(rec);
        if(getGuard() == null)
        {
            // Without a guard an unseen record gets a new empty set, even from an event; with a
            // guard the result may be null.
            if (set == null)
            {
                set = new HashSet<Order>();
                monitored.put(rec, set);
            }
        }
        return set;
	}
	
	private void subscribe(InstrumentState rec)
	{
		rec.addListener(recordListener, 100);
	}
	
	private void addToMonitor(Order order) 
	{
		Set<Order> set = getMonitoredSet(order.getContract().getInstrumentState());
		if(getGuard() == null)
        {
            if (!set.contains(order))
			    set.add(order);
			// Subscribes on every add, including when the order was already present.
			subscribe(order.getContract().getInstrumentState());
            StringUtils.log("Added FUND REC/NAV monitoring:" + order.getDisplayName());
		}
	}
	
	private void removeFromMonitor(Order order) 
	{
		Set<Order> set = monitored.get(order.getContract().getInstrumentState());
        if(getGuard() == null)
        {
            if (set == null)
				return;
            set.remove(order);
            String x = "Removed FUND REC/NAV monitoring:";
            StringUtils.log(x + order.getDisplayName());
        }
		// Unsubscribes once no orders remain; a later add subscribes again.
		if (set.isEmpty())
			order.getContract().getInstrumentState().removeListener(recordListener);
	}

    public static void setGuard(String[] guard)
    {
        FundRecNavMonitor.guard = guard;
    }

    public static String[] getGuard()
    {
        return guard;
    }
}

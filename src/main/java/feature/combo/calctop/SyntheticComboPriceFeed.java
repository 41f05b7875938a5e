package feature.combo.calctop;

import torlerel.TorleRelType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.InstanceListener;
import jclient.InstrumentState;
import jclient.Record.PriceUsage;
import jclient.ClassInstanceListener;
import jclient.record.DepthMarketDataMarker;
import jclient.record.KeepAlivePreference;

import jalrorio.ComboLeg;

import jutils.StringUtils;
import jutils.TypedMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * <pre>
 * Synthetic combos have no data and 
 * their prices must be calculated from the legs.
 * Such data feed keeps track of changes of any leg
 * price and recalculates the combo price from the
 * leg prices when it is requested after a change.
 * </pre>
 *  
 *
 */
public class SyntheticComboPriceFeed
{
	
	private static String[] state;
	
	/** Contract related to this data feed */
	final Contract2 combo;
	
	/** 
	 * Lock guarding the legs and the cached legs.
	 */
	private final InstanceListener lock = new ClassInstanceListener(SyntheticComboPriceFeed.class);
	
	/** Legs for which we are keeping track of changes*/
	private final List<ComboLeg> legs = new ArrayList<>(4);
	
	/** Cached legs, see {@link #legs} */
	private List<ComboLeg> cachedLegs;
	
	/** The current synthetic combo price */
	private double price = Double.MAX_VALUE;
	
	/** Currently active subscribers */
	private final Set<DepthMarketDataMarker> subscribers = new HashSet<>();
	
	/** Leg listener notifying this when one of legs change */
	private final FeedObserver observer = new FeedObserver(this);
	
	/** Whether the legs are subscribed */
	private boolean active;
	
	/** When something changed, this is set to true and the price 
	 * is recalculated by getPrice(). */
	volatile boolean dirty;

	static
	{
		setState(new String[2]);
	}

	static ClientContext getEngine()
	{
		return ClientContext.getInstance();
	}
	
	
	
	/**
	 * Constructor 
	 * @param combo
	 */
	public SyntheticComboPriceFeed(final Contract2 combo)
	{
		this.combo =  combo;

		if(combo.isComboEc())
			logger.warn("ComboECSyntheticMarkePriceDataFeed should not be created for {}", combo);
	}
	
	
	/**
	 * Recalculates while dirty is set; otherwise returns the last computed price, or
	 * Double.MAX_VALUE when none was computed.
	 */
	public double getPrice()
	{
		if(dirty) updatePrice();
		return price;
	}
	
	
	/**
	 * Returns an unmodifiable copy so pricing can iterate the legs without holding the lock.
	 * addLeg and unsubscribeLegs reset cachedLegs to null, so the next call rebuilds it.
	 */
	private List<ComboLeg> snapshotLegs()
	{
		List<ComboLeg> v = cachedLegs;
		if(v == null)
		{
			synchronized(lock)
			{
				if(cachedLegs == null)
					cachedLegs = Collections.unmodifiableList(new ArrayList<>(legs));
				v = cachedLegs;
			}
		}
		return v;
	}
	
	/**
	 * Clears subscribers and legs so it cannot be reused.
	 */
	public void destroy()
	{
		if(active)
		{
			logger.warn("Datafeed is not desubscribed when destroyed: {}", this);
		}
		
		subscribers.clear();
		
		synchronized(lock)
		{
			legs.clear();
		}
	}
	
	
	/**
	 * Removes subscriber from this list. If it removes the last subscriber,
	 * all the leg listeners are unregistered.
	 * @param p
	 */
	public void removeSubscriber(final DepthMarketDataMarker p)
	{
		// Sizes before and after are read under the same lock, so only the call that empties the
		// set sees the non-empty to empty change.
		int size, size1;
		synchronized(subscribers)
		{
			size = subscribers.size();
			subscribers.remove(p);
			size1 = subscribers.size();
		}
		
		// Removing an unknown subscriber leaves both sizes equal and unsubscribes nothing.
		if(size > 0 && size1 == 0)
			unsubscribeLegs();
	}
	
	
	/**
	 * Subscribes a subscriber for this datafeed. If it is the first
	 * one, all events from all leg prices are listened, and this datafeed
	 * is registered as the listener.
	 * 
	 * @param p
	 */
	public void addSubscriber(final DepthMarketDataMarker p)
	{
		int size, size1;
		synchronized(subscribers)
		{
			size = subscribers.size();
			subscribers.add(p);
			size1 = subscribers.size();
		}
		
		// Only the first subscriber triggers leg subscription. Adding the same subscriber twice
		// leaves the set unchanged.
		if(size == 0 && size1 > 0)
			subscribeLegs();
	}
	
	
	/**
	 * Subscribes to all leg prices, but first it synchronizes and discards previously
	 * registered legs.
	 */
	private void subscribeLegs()
	{
		active = true;
		
		synchronized(lock)
		{
			// Earlier legs are discarded first so a new subscription does not add each leg a
			// second time.
			legs.clear();
		}
		
		
		// Each leg is added later through addLeg, once its contract and indicative contract
		// resolve. Until all legs arrive, collectLegPrices returns null.
		for(final ComboLeg leg : combo.getComboLegs())
		{
			getEngine().getContractResolver().find(leg.getConid(), leg.getExchange()).whenReady(new LegListener(this, leg));
		}
	}
	
	
	
	/**
	 * Adds the resolved leg contract and starts listening to its changes.
	 */
	
	void addLeg(final Contract2 c, final ComboLeg g)
	{
		synchronized(lock)
		{
			// The resolved contract is attached to a clone, not to g.
			final ComboLeg c1 = g.clone();
			c1.setContract(c);
			legs.add(c1);
			// Drops the snapshot so the next snapshotLegs includes the new leg.
			cachedLegs = null;
		}
		
		// Listeners are registered outside the lock. unsubscribeLegs removes them in the reverse
		// order.
		c.getRecord().addObserver(observer, 1);
		c.addInstanceListener(lock);
		c.getGenericTicks().subscribe(TorleRelType.MARK_PRICE, observer);
	}
	
	
	
	
	
	/**
	 * Unsubscribes from all leg prices and unregisters this listener from them.
	 */
	private void unsubscribeLegs()
	{
		active = false;
		// Double.MAX_VALUE is the "no price" value throughout this class.
		price = Double.MAX_VALUE;
		final List<Contract2> toUnsubscribe = new ArrayList<>(legs.size());
		
		synchronized(lock)
		{
			// Contracts are collected under the lock and unregistered after it is released. Legs
			// without a contract are only logged.
			for(final ComboLeg leg : legs)
			{
				final Contract2 c = leg.getContract();
				if(!Contract2.isMissing(c))
					toUnsubscribe.add(c);
				else
					logger.warn("Missed EC in synthetic combo leg {}", leg);
			}

			legs.clear();
			cachedLegs = null;
		}
		
		for(final Contract2 c : toUnsubscribe)
		{
			c.getGenericTicks().unsubscribe(TorleRelType.MARK_PRICE, observer);
			c.removeInstanceListener(lock);
			c.getRecord().removeObserver(observer);
		}
	}


	/**
	 * Collects prices from all legs, then it calculates combo price and updates
	 * it. It also checks that leg exists in the combo.
	 */
	private void updatePrice()
	{
		// Uses quote prices, not theoretical ones.
		final TypedMap<Double> prices = collectLegPrices(snapshotLegs(), false);

		// Butterflies and boxes are never priced here.
		if(combo.isButterfly() || combo.isBox())
			price = Double.MAX_VALUE;
		else
		{
			// If any leg lacks a valid price, the previous price is kept.
			if(prices != null)
				price = combo.getComboLegs().computePrice(combo, prices);
		}
	}
	
	
	/**
	 * Computes price for given combo from the theoretical leg prices. During 
	 * computation a datafeed is created, so it may be a bit heavyweight.
	 * If combo price cannot be calculated, Double.MAX_VALUE is returned.
	 *  
	 * @param c
	 * @return
	 */
	public static double computePrice(final Contract2 c)
	{
		// This feed is never subscribed, so no listeners are registered. It only provides
		// collectLegPrices, here with theoretical prices.
		final SyntheticComboPriceFeed df = new SyntheticComboPriceFeed(c);
		final TypedMap<Double> prices = df.collectLegPrices(c.getComboLegs().toList(), true);
		
		if(prices != null)
			return c.getComboLegs().computePrice(c, prices);
		else
			return Double.MAX_VALUE;
	}


	/**
	 * Collects prices from all legs, and returns them as a map. This method checks 
	 * if price for each leg exists, and returns null if not.
	 */
	private TypedMap<Double> collectLegPrices(final List<ComboLeg> allLegs, final boolean theoreticalPrice)
	{
		int legsFound = 0;
		// Returns null if any leg contract is unavailable, any price is invalid, or a leg is not
		// in the combo. It also returns null when fewer legs than the combo has are priced, e.g. 2
		// of 3 legs resolved.
		final TypedMap<Double> prices = new TypedMap<Double>(Double.class, allLegs.size());
		for(final ComboLeg l : allLegs)
		{
			if(Contract2.isUnavailable(l.getContract()))
				return null;
			
			final InstrumentState md = l.getContract().getRecord().getInstrumentState(KeepAlivePreference.CACHE_IS_OK);
			/**
			 * Either the theoretical price or the quote price of the leg is used.
			 */
			final double px = theoreticalPrice ? l.getContract().getPricingModel().getTheoreticalPrice() : md.getPrice(PriceUsage.SHOW_QUOTE);
			
			if(StringUtils.isValidPrice(px))
			{
				if(combo.getComboLegs().indexOf(l.getConid()) >= 0)
				{
					prices.put(l.getConid(), px);
					legsFound++;
				}
				else
					return null;
			}
			else
				return null;
		}
		
		if(legsFound == combo.getComboLegs().size())
			return prices;
		else
			return null;
	}


	@Override
	public String toString()
	{
		final String s = getClass().getName() + " " + combo.getSymbol() + " " + combo.getDescription();
		if(!StringUtils.isDebugMode()) SyntheticComboPriceFeed.setState(new String[1]);
		return s;
	}
	

	public static void setState(final String[] v)
	{
		state = v;
	}
	
	public static String[] getState()
	{
		return state;
	}
	
	
	
	static final Logger logger = LogManager.getLogger(SyntheticComboPriceFeed.class);
}

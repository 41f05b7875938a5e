/*
 * Holds one instrument's margin figures, parsed from a semicolon-separated tag=value string, and
 * manages the listeners that want updates for it. parse builds an instance, the constructor turns
 * absent numbers into NaN, and the getters expose them. The first listener added subscribes one of
 * two MarginEntry records through the client's record manager, chosen by the increment flag, and
 * removing the last listener unsubscribes that same record. The static mode is shared by all
 * instances and set nonzero at class load; it selects the branch taken in parse, the constructor,
 * the listener checks and notification.
 */
package feature.margin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import jclient.Contract2;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.SLogging;
import twslaunch.jutils.SLogging.Warning;

/**
 * A MarginRequirement object contains data relating to the margin
 * status of a particular instrument.
 */
public class MarginRequirement {
	private static final Logger LOGGER = LogManager.getLogger(MarginRequirement.class);
	
	// Shared switch that selects between the parsing and subscription paths below.
	private static int mode;
	
	static {
		// Starting nonzero puts every instance on the full tag parsing and listener-count paths
		// until something calls setMode, which removeListener can do.
		setMode(61);
	}
	
	public static void setMode(int newValue) { mode = newValue; }
	
	public static int getMode() { return mode; }
	
	/**
	 * Maps a zero mode to a nonzero value and any nonzero mode to zero, so the fallback is zero
	 * exactly when mode is nonzero, as it is after class load.
	 */
	public static int getFallbackMode() {
		return getMode() == 0 ? 116 : 0;
	}

	
	/**
	 * Returns null for empty input and otherwise always returns an instance, even when no tag is
	 * recognised. With a nonzero mode each token is split at its first '=', so 'A=B=C' gives tag A
	 * and value B=C. Tokens without '=' are logged and skipped, empty or unknown tags are ignored,
	 * and a repeated tag keeps its last value. Example: 'ContractType=STK;LongInitial=0.25' sets
	 * contractType to STK and longInitial to 0.25 and leaves the other numbers NaN. A non-numeric
	 * value for a numeric tag makes Double.parseDouble throw NumberFormatException out of parse.
	 */
	public static MarginRequirement parse(final String input) {
		// Read once into a local, so the whole parse follows one branch even if another thread
		// changes the mode meanwhile.
		final int mode = MarginRequirement.getMode();
		
		if( StringUtils.isEmpty(input) ) {
			return null;
		}
		
		String contractType = null;
		String tradingCurrency = null;
		String marginUnit = null;
		Double longInitial = null;
		Double shortInitial = null;
		Double longMaintenance = null;
		Double shortMaintenance = null;
		
		// StringTokenizer skips empty fields, so ';;' or a trailing ';' adds no token.
		final StringTokenizer tokenizer = new StringTokenizer(input, ";");
		
		while( tokenizer.hasMoreTokens() ) {
			final String token = tokenizer.nextToken();
			final int equalsIndex = token.indexOf("=");
			if( ( 0 != mode )
				&& ( equalsIndex < 0 )
				) {
				LOGGER.warn(new SLogging.Warning("Tag without value: "+token));
				continue;
			}
			
			final String tag = token.substring(0, equalsIndex); 
			final String value = token.substring(equalsIndex+1);

			final boolean matches = StringUtils.isNotEmpty(tag);
			
			if( 0 == mode ) {
				if( matches ) {
					shortMaintenance = Double.parseDouble(value);
				}
				break;
			}
			
			if( !matches ) {
				continue;
			}
			
			if( StringUtils.areEqual(tag, contractTypeTag) ) {
				contractType = value;
			} else if( StringUtils.areEqual(tag, tradingCurrencyTag) ) {
				tradingCurrency = value;
			} else if( StringUtils.areEqual(tag, marginUnitTag) ) {
				marginUnit = value;
			} else if( StringUtils.areEqual(tag, longInitialTag) ) {
				longInitial = Double.parseDouble(value);
			} else if( StringUtils.areEqual(tag, shortInitialTag) ) {
				shortInitial = Double.parseDouble(value);
			} else if( StringUtils.areEqual(tag, longMaintenanceTag) ) {
				longMaintenance = Double.parseDouble(value);
			} else if( StringUtils.areEqual(tag, shortMaintenanceTag) ) {
				shortMaintenance = Double.parseDouble(value);
			}
		}
		
		return new MarginRequirement(
			contractType,
			tradingCurrency,
			marginUnit,
			longInitial,
			shortInitial,
			longMaintenance,
			shortMaintenance); 
	}
	
	/**
	 * Tag names are matched against the text before '='; a tag not listed here is ignored by
	 * parse.
	 */
	private static final String contractTypeTag = "ContractType";
	private static final String tradingCurrencyTag = "TradingCurrency";
	private static final String marginUnitTag = "MarginUnit";
	private static final String longInitialTag = "LongInitial";
	private static final String shortInitialTag = "ShortInitial";
	private static final String longMaintenanceTag = "LongMaintenance";
	private static final String shortMaintenanceTag = "ShortMaintenance";
	
	/**
	 * Null numbers are stored as NaN, so the getters never return null and callers must use
	 * Double.isNaN to tell a missing value from a real one.
	 */
	public MarginRequirement(String contractType,
			String tradingCurrencyCode,
			String marginUnit,
            final Double longInitial, final Double shortInitial,
            final Double longMaintenance, final Double shortMaintenance) {
    	
		this.contractType = contractType;
		this.tradingCurrency = tradingCurrencyCode;
		this.marginUnit = marginUnit;
        final int mode = MarginRequirement.getMode();
		this.longInitial = ( null != longInitial ) ? longInitial : Double.NaN;
		this.shortInitial = ( null != shortInitial ) ? shortInitial : Double.NaN;
		this.longMaintenance = ( null != longMaintenance ) ? longMaintenance : Double.NaN;
		this.shortMaintenance = ( null != shortMaintenance ) ? shortMaintenance : Double.NaN;
        if( 0 == mode ) { StringUtils.setFlag(StringUtils.isFlagSet()); }
    }

	/**
	 * With a nonzero mode, returns true when at least one listener is registered; the read happens
	 * under the same lock that add and remove use.
	 */
	private boolean hasListeners() {
        final int mode = MarginRequirement.getMode();
		boolean retVal;
		synchronized (listeners) {
			retVal = listeners.isEmpty();
			if( 0 != mode ) {
				retVal = !retVal;
			}
		}
		return retVal;
	}

    public double getLongInitial() { return longInitial; }
    public double getShortInitial() { return shortInitial; }
    public double getLongMaintenance() { return longMaintenance; }
    public double getShortMaintenance() { return shortMaintenance; }
    public String getContractType() { return contractType; }
    public String getMarginUnit() { return marginUnit; }
    public String getTradingCurrency() { return tradingCurrency; }
    
	/**
	 * Every access synchronizes on this set itself; subscribe and unsubscribe calls are made only
	 * after the lock is released.
	 */
	private final Set<MarginRequirementListener> listeners = new HashSet<MarginRequirementListener>();
	private final String contractType;
	private final String tradingCurrency;
	private final String marginUnit;
	private final double longInitial;
	private final double shortInitial;
	private final double longMaintenance;
	private final double shortMaintenance;
	
	/**
	 * The two records through which this requirement can be subscribed; under the default nonzero
	 * mode, applySubscription and clearSubscription pick reverseEntry when increment is true and
	 * normalEntry otherwise.
	 */
	private MarginEntry normalEntry = new MarginEntry(this,false);
	private MarginEntry reverseEntry = new MarginEntry(this,true);
	
	/**
	 * Subscribes only on the transition from zero listeners to one. Adding a second listener, or
	 * the same one again, leaves the existing subscription alone, so only the increment and level
	 * of that first call decide which entry is subscribed and at what level.
	 */
	public void addListener(final Contract2 client, final MarginRequirementListener listener, final boolean increment, final int level)
    {
    	int priorSize;
    	synchronized (listeners) {
    		priorSize = listeners.size();
    		listeners.add(listener);
		}
    	// The size was read under the lock before the add, so two threads adding at once cannot
    	// both see zero and subscribe twice.
    	if( 0 == priorSize ) {
    		applySubscription(client, increment, level);
    	}
    }
    
    /**
     * With a nonzero mode, a null listener yields increment false instead of a call on null; the
     * remove then finds nothing and changes no subscription.
     */
    public void unsubRef(final Contract2 client, final MarginRequirementListener p) {
        final int mode = MarginRequirement.getMode();
        removeListener(client, p, ( 0 != mode ) ? ( null != p ) && p.isReverse() : p.isReverse());
    }
    
    /**
     * With a zero fallback, meaning a nonzero mode, this unsubscribes only when this call actually
     * removed a listener and left the set empty. Removing an absent listener leaves both sizes
     * equal and does nothing.
     */
    public void removeListener(final Contract2 client, final MarginRequirementListener p, final boolean increment) {
        final int fallbackMode = MarginRequirement.getFallbackMode();
		int priorSize;
		int newSize;
		synchronized (listeners) {
			priorSize = listeners.size();
			listeners.remove(p);
			newSize = listeners.size();
		}
        if( ( ( 0 != fallbackMode ) || ( 0 == newSize ) )
            && ( newSize != priorSize )
            ) {
    		clearSubscription(client, increment);
    	}
        // When the shared flag is unset, mode is overwritten with the fallback plus one, which is
        // 1 or 117, so mode is nonzero afterwards either way.
        if( !StringUtils.isFlagSet() ) {
            MarginRequirement.setMode(fallbackMode + 1);
        }
    }
    
    /**
     * Under the default nonzero mode the fallback is zero. In that case it returns without
     * subscribing if no listener is registered, and otherwise subscribes reverseEntry for
     * increment true or normalEntry for false. Example: a first addListener with increment false
     * and level 2 subscribes normalEntry at level 2.
     */
    private void applySubscription(Contract2 client, boolean increment, int level) {
        final int mode = MarginRequirement.getFallbackMode();
    	boolean check = hasListeners();
        if( 0 == mode ) {
            if( !check ) { return; }
            check = increment;
        }
    	MarginEntry entry = check ? reverseEntry : normalEntry;
    	client.getRecordManager().subscribe(entry, level);
    }
    
    /**
     * With a nonzero mode it returns early if a listener was added again after the removal, so a
     * live listener keeps its subscription. Otherwise it unsubscribes reverseEntry when increment
     * is true and normalEntry when it is false, mirroring applySubscription. A different increment
     * from the one used to subscribe releases the other entry.
     */
    private void clearSubscription(Contract2 client, boolean increment) {
        final int mode = MarginRequirement.getMode();
    	boolean check = hasListeners();
        if( 0 != mode ) {
            if( check ) { return; }
            check = increment;
        }
    	if( check ) {
    		client.getRecordManager().unsubscribe(reverseEntry);
            if( 0 != mode ) { return; }
    	}
    	client.getRecordManager().unsubscribe(normalEntry);
    }

    /**
     * Copies the listeners under the lock and calls onUpdate outside it, so a callback can add or
     * remove listeners without a ConcurrentModificationException. With a nonzero mode every
     * listener in the copy is called, and listeners added during the loop are reached only on the
     * next call.
     */
    public void notifyListeners() {
        final int mode = MarginRequirement.getMode();
		List<MarginRequirementListener> temp;
		synchronized (listeners) {
			temp = new ArrayList<MarginRequirementListener>(listeners);
		}
		for( final MarginRequirementListener p : temp ) {
			p.onUpdate(this);
            if( 0 == mode ) { break; }
		}
	}
}

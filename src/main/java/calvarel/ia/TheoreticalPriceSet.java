/*
 * Holds the results of a price simulation for one contract as a map from scan type to PriceScan,
 * together with the contract ids, the domain and base-price kinds, a timestamp, the volatility and
 * a marked-to-market value. The base scan stored under PS_TYPE_PS decides emptiness, the x bounds,
 * the mid prices and how trimming works. The other scans are either re-evaluated at the base
 * scan's underlying prices or built from its x axis. Bulk operations loop over every stored scan
 * and delegate to static PriceScan helpers. Static factories derive trimmed, enlarged, remapped,
 * price-grid-transformed or up/down-split sets, and copies clone the stored scans instead of
 * reusing them.
 */
package calvarel.ia;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.log.LogWriter;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jutils.StringUtils;
import calvarel.ia.PriceScanIf.PriceScanType;

/** contains results of simulation in form of arrays of x and y
 */
@DontObfuscate
public class TheoreticalPriceSet implements TheoreticalPriceSetIf, Cloneable, PriceScanOperationsIf {
	/** How the underlying prices of the scans are expressed. */
	public enum UnderDomainType { Unknown, AbsolutePrice, PercentageChange, PriceChange }

	/** The price the scans were computed from. */
	public enum BasePriceType { Close, Dynamic, VolCoord, VolCoord2 }

	/**
	 * Placeholder base scan that the no-argument constructor registers, so getPriceScan() returns
	 * a non-null but empty scan.
	 */
	public static final PriceScan EMPTY_PRICESCAN = new EmptyPriceScan(0, -1, PriceScanType.PS_TYPE_UNKNOWN);

    private ContractID conid = ContractID.INVALID_CONID;
    /** Underlying contract for which this TPS was calculated */
    private ContractID underlyingConid = ContractID.INVALID_CONID;
    
    private UnderDomainType underDomainType = UnderDomainType.Unknown;
    
    private BasePriceType basePriceType = BasePriceType.Close;
    
    /**
     * One scan per type. addScan can put the same object under two keys, and every loop over the
     * map's values then visits that object once per key.
     */
    protected final HashMap<PriceScanType, PriceScan> psMap_;

    //TODO can (should) this be Date?
    private long timeStamp = 0L;
        
    /**
     * Copied by clone and cloneBaseAttributesTo, but not by copyBaseAttributesFrom.
     */
    private boolean priceBasedVol;
    
    /**
     * Kept non-null by setVolatility through Volatility.notNull; Volatility.NAN stands for no
     * value.
     */
    private Volatility volatility = Volatility.NAN;
    
    /** Price marked to market for derivative contract */
	private double markedMarketValue = Double.NaN;

	@Override
	public UnderDomainType undDomainType() {
		return underDomainType;
	}

	@Override
	public BasePriceType getBasePriceType() {
		return basePriceType;
	}

	@Override
	public ContractID getConid() {
		return conid;
	}

	@Override
	public ContractID getUnderlyingConid() {
		return underlyingConid;
	}

	@Override
	public double getMarkedMarketValue() {
		return markedMarketValue;
	}

	@Override
	public boolean isPriceBasedVolatility() {
		return priceBasedVol;
	}

	@Override
	public Volatility getVolatility() {
		return volatility;
	}

	/** The binary layout the set was read in; a set not read from a server answer has the general one. */
	public zentalix.DynPsConstants.PscanEncodeFormat getEncodeVersion() {
		return zentalix.DynPsConstants.PscanEncodeFormat.ENCODE_FMT_GENERAL;
	}

	public void setBasePriceType(BasePriceType priceType) {
		this.basePriceType = priceType;
	}

	public void setPriceBasedVol(boolean priceBasedVol) {
		this.priceBasedVol = priceBasedVol;
	}

	public void setVolatility(Volatility volatility) {
		this.volatility = Volatility.notNull(volatility);
	}

	public void conid(ContractID conid) {
		this.conid = conid;
	}

	public void underlyingConid(ContractID conid) {
		this.underlyingConid = conid;
	}
	
	@Override
	public boolean isDerivativeTPS() {
		// True when the underlying id differs from this set's own id, so a set that lists itself
		// as its underlying counts as non-derivative.
		return underlyingConid != null && !this.underlyingConid.equals(this.conid);
	}

	@Override
	public boolean hasValidUndConid() {
		// Only a positive numeric id counts; the INVALID_CONID default fails this check.
		return this.underlyingConid.getConid() > 0;
	}
	
	public static TheoreticalPriceSet INVALID_TPS(ContractID conid) {
		// The no-argument constructor leaves only the empty placeholder base scan, so the result
		// reports isEmpty() and !isValid().
		TheoreticalPriceSet tps = new TheoreticalPriceSet();
		tps.conid(conid);
		return tps;
	}
    
    /** Creates empty TPS with specified type and priceType.
     */
    public TheoreticalPriceSet(UnderDomainType type, BasePriceType priceType) {
		super();
		// Unlike the no-argument constructor, this one registers no scan at all, so getPriceScan()
		// returns null until a scan is added.
		if( getGuard() != null && type == null)
			type = UnderDomainType.Unknown;
		this.underDomainType = type;
		this.basePriceType = priceType;
		psMap_ = new HashMap<>();
	}

	public TheoreticalPriceSet() {
        super();
		// Defaults to absolute prices on the close, with the empty placeholder as the base scan.
		this.underDomainType = UnderDomainType.AbsolutePrice;
		this.basePriceType = BasePriceType.Close;
		psMap_ = new HashMap<>();
		psMap_.put(PriceScanType.PS_TYPE_PS, EMPTY_PRICESCAN);
	}

    public TheoreticalPriceSet(TheoreticalPriceSetIf tpsi) {
        super();
		// The map starts empty, so the set holds only the scans the source actually has.
		psMap_ = new HashMap<>();

		copyBaseAttributesFrom(tpsi);
		
		//clone all PriceScans -> do not share anything
		final PriceScanType[] allPsTypes = PriceScanType.values();
		for (PriceScanType type : allPsTypes) {
			PriceScanIf psi = tpsi.getPriceScan(type);
			// Only PriceScan instances can be cloned. A scan of any other implementation is logged
			// and left out of the copy.
			if (psi instanceof PriceScan) {
				psMap_.put(type, ((PriceScan)psi).clone());
			} else if (psi != null) {
				LogWriter.Warn(this, "Not supported PriceScan type!", psi);
			}
		}
    }

	private void copyBaseAttributesFrom(TheoreticalPriceSetIf tpsi) {
		this.conid = tpsi.getConid();
		this.underlyingConid = tpsi.getUnderlyingConid();
		this.underDomainType = tpsi.undDomainType();
		this.basePriceType = tpsi.getBasePriceType();
		this.timeStamp = tpsi.getTimeStamp();
		this.markedMarketValue = tpsi.getMarkedMarketValue();
	}
    
    public TheoreticalPriceSet(TheoreticalPriceSet tps) {
        super();
		psMap_ = new HashMap<>();

		// cloneTo copies all eight base attributes and clones every scan into the empty map, so no
		// placeholder base scan is added.
		tps.cloneTo(this);
    }
    
    public TheoreticalPriceSet(TheoreticalPriceSet tps, PriceScanType... types) {
        super();
		psMap_ = new HashMap<>();

		tps.cloneBaseAttributesTo(this);
		
		//clone requested PriceScans -> do not share anything
		if (types == null) {
			// A null array yields a set with the copied attributes and no scans;
			// createEnlargedOrTrimmedVersion relies on this to get an empty shell.
			return;
		}
		for (PriceScanType type : types) {
			if (type != null) {
				PriceScan psi = tps.getPriceScan(type);
				if (psi != null) {
					psMap_.put(type, psi.clone());
				}
			}
		}
    }
    
    public List<PriceScanType> getPriceScanTypes() {
    	// The types come back in enum declaration order, not in map order, and the caller cannot
    	// modify the list.
    	List<PriceScanType> types = new ArrayList<PriceScanType>(psMap_.size());
    	for(PriceScanType st : PriceScanType.values()) {
    		if ( psMap_.containsKey(st) )
    			types.add(st);
    	}
		return Collections.unmodifiableList(types);
	}

	@Override
    public long getTimeStamp() {
        return this.timeStamp;
    }
	
	@Override
	public boolean hasValidScan(PriceScanType type) {
		PriceScan scan = getPriceScan(type);
		// A missing scan and an empty scan both count as invalid.
		return scan != null && !scan.isEmpty();
	}
	
	@Override
	public PriceScan getPriceScan(PriceScanType type) {
	    return psMap_.get(type);
	}
	
	public PriceScan getPriceScan() {
	    return getPriceScan(PriceScanType.PS_TYPE_PS);
	}
	
	public boolean hasExtPscan(){
		for(PriceScanType type: psMap_.keySet()){
			// True as soon as any key other than the base type is stored, including keys that only
			// alias another scan.
			if(!PriceScanType.PS_TYPE_PS.equals(type))
				return true;
		}
		return false;
	}

	/**
	 * sets the mid index of each PriceScan in {@link #psMap_} to the index where the price grid is 1.0
	 */
    protected void updateMidXIndex(){
        // Stays -1 when no price grid value equals exactly 1.0, and that -1 is then applied to
        // every scan. For example, grid y {1.2, 1.1, 1.0, 0.9} gives index 2.
        int midXIndex = -1;
        PriceScan ygridScan = psMap_.get(PriceScanType.PS_TYPE_PRICE_GRID);
        if(ygridScan != null){
            for (int i = 0; i < ygridScan.getY().length; i++) {
                if(ygridScan.getY(i) == 1.0d){
                    midXIndex = i;
                    break;
                }
            }
            // Runs only when a price grid scan exists; otherwise the mid indexes are left as they
            // are.
            setMidXIndex(midXIndex);
        }
    }
    
    public void setMidXIndex(int index) {
		for (PriceScan scanx : psMap_.values()) {
			scanx.setMidIndex(index);
		}
	}

	public void addScan(PriceScan priceScan) {
		// The incoming scan takes this set's current timestamp, so its own value is replaced.
		priceScan.setTimestamp(timeStamp ); 		
  	  	psMap_.put(priceScan.getType(), priceScan);
  	  	
  	  	// also register the scan under its legacy type
  	  	if(PriceScanType.PS_TYPE_FI_0.equals(priceScan.getType())) 
  	  		psMap_.put(PriceScanType.PS_TYPE_PS, priceScan);
  	  	if(PriceScanType.PS_TYPE_FI_0_VUP.equals(priceScan.getType())) 
  	  		psMap_.put(PriceScanType.PS_TYPE_PVU, priceScan);
  	  	if(PriceScanType.PS_TYPE_FI_0_VDN.equals(priceScan.getType())) 
  	  		psMap_.put(PriceScanType.PS_TYPE_PVD, priceScan);
	}
    
	public void addOldScan(PriceScan priceScan, PriceScan[] volScans) {
		psMap_.put(PriceScanType.PS_TYPE_PS , priceScan);
		if(volScans != null) {
			// volScans must hold at least three scans, mapped in order to vol-up, vol-down and
			// vol-total.
			psMap_.put(PriceScanType.PS_TYPE_PVU, volScans[0]);
			psMap_.put(PriceScanType.PS_TYPE_PVD, volScans[1]);
			psMap_.put(PriceScanType.PS_TYPE_PVT, volScans[2]);
		}
	}
    
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
		// Restamps every stored scan so that the scans stay in step with the set.
		for (PriceScan scan : psMap_.values()) {
			scan.setTimestamp(timeStamp);
		}
	}

	@Override
	public boolean isEmpty() {
		PriceScan baseSet = getPriceScan();
		return (baseSet == null || baseSet.isEmpty());
	}
    
    @Override
	public TheoreticalPriceSet clone() {
		// Starts from the no-argument constructor, so the placeholder base scan stays if this set
		// has no PS_TYPE_PS entry.
		TheoreticalPriceSet result = new TheoreticalPriceSet();
		cloneTo(result);
		// Reapplies the timestamp so that every cloned scan carries it as well.
		result.setTimeStamp(timeStamp);
		return result;
	}
    
	protected void cloneTo(TheoreticalPriceSet target) {
		// The attributes are copied first, then each entry gets its own clone, so the two sets can
		// change their scans independently.
		cloneBaseAttributesTo(target);
		for (Map.Entry<PriceScanType, PriceScan> entry : psMap_.entrySet()) {
			target.psMap_.put(entry.getKey(), entry.getValue().clone());
		}
	}

	private void cloneBaseAttributesTo(TheoreticalPriceSet target) {
		target.conid = this.conid;
		target.underlyingConid = this.underlyingConid;
		target.underDomainType = this.underDomainType;
		target.basePriceType = this.basePriceType;
		target.timeStamp = this.timeStamp;
		target.markedMarketValue = this.markedMarketValue;
		target.priceBasedVol = this.priceBasedVol;
		target.volatility = this.volatility;
	}
	
	@Override
	public String toString() {
		final StringBuilder sbud = new StringBuilder();
		
		sbud.append("conid: ").append(conid).append(", undConid: ").append(underlyingConid)
			.append(", priceBasedVol: ").append(priceBasedVol)
			.append(", type: ").append(underDomainType);
		if(Volatility.isValid(volatility))
			sbud.append(", vol=").append(volatility); // volatility is non-null but defaults to Volatility.NAN, so its validity is checked
		
		sbud.append("\n");

		for ( Map.Entry<PriceScanType, PriceScan> item : psMap_.entrySet() ) {
			sbud.append(item.getKey() + ":" + item.getValue() + "\n");
		}
		
		return sbud.toString();
	}
	
	public String toStringForTests(){
		StringBuilder sbud = new StringBuilder();

		sbud.append("conid: ").append(conid).append(", undConid: ").append(underlyingConid)
			.append(", basePriceType_: ").append(basePriceType)
			.append(", ").append("mult: ")
			.append("\n");
		
		// The entry lines are sorted so the output does not depend on HashMap iteration order.
		List<String> keys = new ArrayList<>();

		for ( Map.Entry<PriceScanType, PriceScan> item : psMap_.entrySet() ) {
			keys.add(item.getKey() + ":" + item.getValue() + "\n");
		}
		
		Collections.sort(keys);

		for ( String key : keys ) {
			sbud.append(key);
		}
		
		String result = sbud.toString();
		if (!StringUtils.isEnabled()) {
			setGuard(new StringUtils[1]);
		}
		return result;
	}
	
	public void reverseUnderlyingOrder() {
		// Scans flagged isSharedX have their x series reversed only once, by the first such scan
		// met in map order. The others take over its mid index and reverse only their y values.
		boolean sharedXNotReversed = true;
		int sharedXMidIndex = -1;
		for (PriceScan humanScan : psMap_.values()) {
			if (humanScan.isSharedX()) {
				if (sharedXNotReversed) {
					humanScan.reverseXSeries();
					sharedXMidIndex = humanScan.getMidIndex();
					sharedXNotReversed = false;
				} else if (sharedXMidIndex > -1) {
					humanScan.setMidIndex(sharedXMidIndex);
				}
			} else {
				humanScan.reverseXSeries();
			}
			// Every scan, shared or not, has its y values reversed.
			humanScan.reverseYSeries();
		}
	}

	public void correctUnderlyingOrder() {
		boolean sharedXMidIndexNotSet = true;
		int sharedXMidIndex = -1;
		for (PriceScan humanScan : psMap_.values()) {
			if (humanScan.isSharedX()) {
				if (sharedXMidIndexNotSet) {
					// A false result from the first shared-x scan stops the whole method, so scans
					// not yet visited in map order stay unchanged. A true result counts as having
					// reversed the shared x, which is why later shared scans only reverse y and
					// copy its mid index.
					if (! PriceScan.correctUnderlyingOrder(humanScan)) {
						return;
					}
					sharedXMidIndex = humanScan.getMidIndex();
					sharedXMidIndexNotSet = false;
				} else {
					humanScan.reverseYSeries();
					humanScan.setMidIndex(sharedXMidIndex);
				}
			} else {
				// The result is ignored for scans with their own x series.
				PriceScan.correctUnderlyingOrder(humanScan);
			}
		}
	}

	@Override
	public double getMaxX() {
		// Returns the largest double as a sentinel when there is no usable base scan.
		if (isEmpty()) {
			return Double.MAX_VALUE;
		}
		PriceScan baseSet = getPriceScan();
		// Takes the first x as the maximum, so it relies on the base scan's x values running from
		// high to low.
		return baseSet.getX(0);
	}
	
	@Override
	public double getMinX() {
		if (isEmpty()) {
			return -Double.MAX_VALUE;
		}
		PriceScan baseSet = getPriceScan();
		// The last x is the minimum under the same high-to-low ordering.
		return baseSet.getX(baseSet.size() - 1);
	}
	
	public Rectangle2D getRange(PriceScanType type) {
		PriceScan scan = getPriceScan(type);
		if (scan == null || scan.isEmpty()) {
			return null;
		}
		
		// The x extent always comes from the base scan, whatever type is asked for; only the y
		// extent comes from the requested scan.
		double minX = getMinX();
		double maxX = getMaxX();
		
		if (Double.isNaN(minX) || Double.isNaN(maxX)) {
			return null;
		}
		
		double minY = Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;
		
		for (int i = 0; i < scan.size(); i++) {
			double y = scan.getY(i);
			if(!Double.isNaN(y)) {
				minY = Math.min(minY, y);
				maxY = Math.max(maxY, y);
			}
		}
		// All y values were NaN, so no range exists.
		if (minY == Double.MAX_VALUE || maxY == -Double.MAX_VALUE) {
			return null;
		}

		// For example, base x from 90 to 110 and y between -2 and 5 give a rectangle at (90, -2)
		// with width 20 and height 7.
		return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
	}

	/**
	 * for all PriceScan-s in psMap_ convert values to percentage change relative to the reference value
	 *   
	 * @param referenceValue
	 */
	public void percentize(double referenceValue) {
		for (PriceScan scan : psMap_.values()) {
			PriceScan.percentize(referenceValue, scan);
		}
		// The domain type changes after all scans are converted, so later calls to
		// getReferenceValue and getDomainValue use the percentage branch.
		underDomainType = UnderDomainType.PercentageChange;
	}

	public void markToMarket(double referenceValue) {
		// The reference value is stored first, then every scan is marked against it.
		this.markedMarketValue = referenceValue;
		for (PriceScan scan : psMap_.values()) {
			PriceScan.markToMarketPrice(scan, referenceValue);
		}
	}
	
	/**
	 * for all PriceScan-s in psMap_ scale by factor
	 *   
	 * @param factor
	 */
	public void scale(double factor) {
		for (PriceScan scan : psMap_.values()) {
			PriceScan.scale(factor, scan);
		}
	}

	public void scaleX(double factor) {
		for (PriceScan scan : psMap_.values()) {
			PriceScan.scaleX(factor, scan);
		}
	}

	@Override
	public void trim(double lowerBound, double upperBound) {
		// With a base scan present, only the base scan is trimmed by the bounds. All other scans
		// are rebuilt by eval0 at its remaining underlying prices and its mid index, so they share
		// its x grid.
		PriceScan baseScan = psMap_.get(PriceScanType.PS_TYPE_PS);
		if (baseScan != null) {
			baseScan.trim(lowerBound, upperBound);
			
			double[] xUnderPrices = baseScan.getUnderlyingPrices();

			// re-evaluate the other scans at the trimmed base scan's underlying prices
			EnumSet<PriceScanType> others = EnumSet.noneOf(PriceScanType.class);
			// A separate copy of the keys is looped over while entries in the map are replaced.
			others.addAll(psMap_.keySet());
			others.remove(PriceScanType.PS_TYPE_PS);
			for (PriceScanType typeToTrim : others) {
				PriceScan scanToTrim = psMap_.get(typeToTrim).eval0(xUnderPrices, baseScan.getMidIndex());
				psMap_.put(typeToTrim, scanToTrim);
			}
		} else {
			// Without a base scan, each scan is trimmed on its own.
			for (PriceScan scan : psMap_.values()) {
				scan.trim(lowerBound, upperBound);
			}
		}
	}
	
	@Override
	public boolean isValid() {
		return ! this.isEmpty();
	}

	@Override
	public double getUnderlyingMidPrice() {
		if (isEmpty()) {
			// Uses the same largest-double sentinel as getMaxX.
			return Double.MAX_VALUE;
		}
		PriceScan baseSet = getPriceScan();
		return baseSet.getMidX();
	}

	public double getDervMidPrice() {
		if (isEmpty()) {
			return Double.MAX_VALUE;
		}
		PriceScan baseSet = getPriceScan();
		// The mid y of the base scan, that is, the derivative's value at the mid underlying price.
		return baseSet.getMidY();
	}
	
	/**
	 * Adds each scan of {@code add} to the related scan of this set by delegating to {@link PriceAggregator#aggregate}.
	 * A scan missing in this set is created from the x axis and mid index of the base scan,
	 * so this set has to have a valid base scan.
	 * 
	 * @param add
	 * @param aggregator
	 */
	public void add(TheoreticalPriceSet add, PriceAggregator aggregator) {
		for (Map.Entry<PriceScanType, PriceScan> entry : add.psMap_.entrySet()) {
			PriceScanType psType = entry.getKey();
			PriceScan individualScan = entry.getValue();
			PriceScan totalScan = getPriceScan(psType);
			if (totalScan == null) {
				PriceScan baseScan = getPriceScan();
				// The new total scan takes over the base scan's x axis and mid index, so it can be
				// summed point by point.
				totalScan = new PriceScan(baseScan.getX(), baseScan.getMidIndex(), psType);
				psMap_.put(psType, totalScan);
			}
			add(totalScan, individualScan, aggregator);
		}
	}
	
	/**
	 * Adds the value aggregated from {@code add} at each x of {@code totalScan} to its y.
	 * 
	 * @param totalScan
	 * @param add
	 * @param aggregator
	 */
	private static void add(PriceScan totalScan, PriceScan add, PriceAggregator aggregator) {
		boolean isEmpty = totalScan.isEmpty();
		
		// Nothing can be added onto an empty total, so the call is logged and skipped.
		if (isEmpty) {
			LogWriter.Warn(TheoreticalPriceSet.class, "Can't aggregate with empty base", add);
			return;
		} 
		
		isEmpty = add.isEmpty();
		if (isEmpty) {
			// An empty addend leaves the total unchanged.
			return;
		}

		for (int i = 0; i < totalScan.size(); i++) {
			double xAxis = totalScan.getX(i);
			// Each y grows by the aggregated value at the same x. For example, totals {1, 2, 3}
			// with an aggregate of 0.5 at every x become {1.5, 2.5, 3.5}.
			totalScan.setY(i, aggregator.aggregate(add, xAxis) + totalScan.getY(i));
		}
	}

	@Override
	public boolean isBetweenBorders(double underPriceVal, double percYForeverInUpperDomain, boolean includeInterestRate, double scanMidPrice) {
		if (includeInterestRate) {
			// Scans are checked in enum order with the four-argument form, and the first scan that
			// reports true ends the search.
			for (PriceScanType pscanType : PriceScanType.values()){
				PriceScan psi = getPriceScan(pscanType);
				if(psi != null && psi.isBetweenBorders(underPriceVal, percYForeverInUpperDomain, includeInterestRate, scanMidPrice))
					return true;
			}
			return false;
		} else {
			return isBetweenBorders(underPriceVal, percYForeverInUpperDomain, scanMidPrice);
		}
	}
	
	boolean isBetweenBorders(double underValue, double percYForEver, double scanMidPrice) {
		// Checks the stored scans in map order with the three-argument form and returns on the
		// first match.
		for (PriceScan scan : psMap_.values()) {
			if (scan == null) {
				continue;
			}
			
			if (scan.isBetweenBorders(underValue, percYForEver, scanMidPrice)) {
				return true;
			}
		}
		return false;

	}

	public void supplementMissingGridPoints(int pgPoints) {
		for (PriceScan scan : psMap_.values()) {
			// Delegates the filling up to pgPoints to each stored scan.
			PriceScan.supplementMissingGridPointsWithTheCopiedLastPoint(scan, pgPoints);
		}
	}
	
	public double getReferenceValue(double percY) {
		switch (undDomainType()) {
		case AbsolutePrice:
			// Absolute prices use the value as given; for a percentage domain the reference is 0.
			return percY;
		case PercentageChange:
			return 0;
		case PriceChange:
			return Double.NaN; // we know just middle index so we should search in X values to get specified percY
		default:
			return Double.NaN; 
		}
	}

	public double getDomainValue(double underMidPrice, double yValue) {
		switch (undDomainType()) {
		case AbsolutePrice:
			// Turns a percent change into a price. For example, a mid of 200 and 5 give 200 * 1.05
			// = 210.
			return underMidPrice * (1 + yValue / 100);
		case PercentageChange:
			return yValue;
		case PriceChange:
			return Double.NaN; // we know just middle index so we should search in X values to get specified percY
		default:
			return Double.NaN; 
		}
	}

	public static TheoreticalPriceSet createEnlargedOrTrimmedVersion(TheoreticalPriceSet source, double percent, boolean enlarge) {
		// A shell with the copied attributes and no scans; the switch below fills it.
		TheoreticalPriceSet result = new TheoreticalPriceSet(source, (PriceScanType[]) null);
		
		switch (result.undDomainType()) {
		case AbsolutePrice:
			// The bounds are mid * (1 ∓ percent / 100); for example, a mid of 100 and 20 percent
			// give 80 to 120.
			double factor = percent / 100;
			double midPrice = source.getUnderlyingMidPrice();
			enlargeOrTrimPscans(source, result, (1 - factor) * midPrice, (1 + factor) * midPrice, enlarge);
			break;
		case PercentageChange:
			// The lower bound is clamped at -100 percent; for example, 150 gives -100 to 150.
			enlargeOrTrimPscans(source, result, Math.max(-100, - percent), percent, enlarge);
			break;
		case PriceChange:
			LogWriter.Error(TheoreticalPriceSet.class, "PriceChange is not supported in enlarged/trimmed pscans!", source);
			// The source itself is returned, not a copy.
			result = source;
			break;
		}
		
		return result;
	}

	private static void enlargeOrTrimPscans(TheoreticalPriceSet source, TheoreticalPriceSet result, double min, double max, boolean enlarge) {
		for (PriceScanType sourceType : PriceScanType.values()) {
			PriceScan srcPscan = source.getPriceScan(sourceType);
			if (srcPscan == null) {
				continue;
			}
			
			// Each existing source type gets a new scan, handled in enum order.
			PriceScan newPscan = new PriceScan(sourceType);
			
			if (enlarge) {
				PriceScan.enlargeWithExtrapolation(srcPscan, newPscan, min, max);
			} else {
				PriceScan.trim(srcPscan, newPscan, min, max);
			}
			
			// addScan stamps the new scan with the result's timestamp and also registers it under
			// any legacy alias key.
			result.addScan(newPscan);
		}
	}

	public static TheoreticalPriceSetIf createMappedTPS(TheoreticalPriceSetIf source, PriceScanType sourceType, PriceScanType newType) {
		// Returns null when there is no source or the source has no scan of the requested type.
		PriceScanIf orig = source == null ? null : source.getPriceScan(sourceType);
		
		if (orig == null) {
			return null;
		}
		
		// The no-argument constructor leaves the placeholder base scan. So unless newType is
		// PS_TYPE_PS, isEmpty() on the result stays true.
		TheoreticalPriceSet result = new TheoreticalPriceSet();
		result.copyBaseAttributesFrom(source);
		
		PriceScan newScan;
		if (orig instanceof PriceScan) {
			newScan = new PriceScan(newType, (PriceScan) orig);
		} else {
			// A scan of another implementation is rebuilt point by point with the same size and
			// mid index.
			newScan = new PriceScan(orig.size(), orig.getMidIndex(), newType);
			for (int i = 0; i < orig.size(); i++) {
				newScan.add(orig.getX(i), orig.getY(i));
			}
		}
		
		result.addScan(newScan);
		
		return result;
	}

	public static TheoreticalPriceSet createPricePGTansformedVersion(TheoreticalPriceSet source) {
		TheoreticalPriceSet result = null;
		
		// Needs a non-empty base scan and a price grid scan; otherwise null is returned.
		if (source == null || ! source.isValid()) {
			return result;
		}
		
		PriceScan basePscan = source.getPriceScan();
		PriceScan pgPscan = source.getPriceScan(PriceScanType.PS_TYPE_PRICE_GRID);
		
		if (basePscan == null || pgPscan == null) {
			return result;
		}
		
		result = new TheoreticalPriceSet(UnderDomainType.PercentageChange, BasePriceType.VolCoord2);

		// Index order of the price grid scan sorted by its y values; the new scan's points follow
		// this order.
		int[] indexes = PriceScan.getIndexesOrderedByY(pgPscan);
		
		int midIndex = basePscan.getMidIndex();
		
		PriceScan newPscan = new PriceScan(pgPscan.size(), -1, PriceScanType.PS_TYPE_PS);
		for (int i = 0; i < indexes.length; i++) {
			int j = indexes[i];
			// The new x is the price grid value and the new y is the base scan's y at the same
			// original index.
			newPscan.add(pgPscan.getY(j), basePscan.getY(j));
			
			// The mid index moves with its point. For example, order {2, 0, 1} with a base mid of
			// 0 gives a new mid of 1. If no point matches, the mid index stays -1.
			if (j == midIndex) {
				newPscan.setMidIndex(i);
			}
		}
		newPscan.markPercentized(true);

		result.addScan(newPscan);

		return result;
	}

	public static void addSeparatedUpDownPscans(TheoreticalPriceSet tps) {
		// The base scan is read only when a price grid scan exists.
		PriceScan pgScan = tps.getPriceScan(PriceScanType.PS_TYPE_PRICE_GRID);
		PriceScan basePscan = pgScan == null ? null : tps.getPriceScan();
		
		if (pgScan == null) {
			return;
		}
		
		int size = pgScan.getSize();
		PriceScan upScan = new PriceScan(size, -1, PriceScanType.PS_TYPE_PRICE_GRID_UP);
		PriceScan dnScan = new PriceScan(size, -1, PriceScanType.PS_TYPE_PRICE_GRID_DOWN);
		
		int upIndex = 0;
		int dnIndex = 0;
		for (int i = 0, len = pgScan.size(); i < len; i++) {
			double x = pgScan.getY(i);
				
			// A point whose grid value is below 1 goes to the down scan, and one above 1 goes to
			// the up scan.
			if (x < 1) {
				dnScan.add(basePscan.getX(i), basePscan.getY(i));
				dnIndex++;
			}

			if (x > 1) {
				upScan.add(basePscan.getX(i), basePscan.getY(i));
				upIndex++;
			}
			
			// the point at 1.0 goes into both halves and becomes their mid index
			if (x == 1) {
				upScan.add(basePscan.getX(i), basePscan.getY(i));
				// For example, grid {1.2, 1.0, 0.8} gives up {p0, p1} with mid 1 and down {p1, p2}
				// with mid 0.
				upScan.setMidIndex(upIndex);
				upIndex++;

				dnScan.add(basePscan.getX(i), basePscan.getY(i));
				dnScan.setMidIndex(dnIndex);
				dnIndex++;
			}
		}
		// fixUnderlyingOrder may return another instance, so its result is kept before the scan is
		// added.
		upScan = upScan.fixUnderlyingOrder();		
		dnScan = dnScan.fixUnderlyingOrder();		
		tps.addScan(upScan);
		tps.addScan(dnScan);
	}
	public static void setGuard(StringUtils[] guard) {
		TheoreticalPriceSet.guard = guard;
	}
	public static StringUtils[] getGuard() {
		return guard;
	}
	private static StringUtils[] guard = new StringUtils[1];
}

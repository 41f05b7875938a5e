package com.ib.nia.model;

import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.nia.model.data.GreeksData;
import com.ib.nia.service.CalendarService;

import java.util.GregorianCalendar;
import java.util.Properties;

/**
 * American-style option model that prices through {@link AmericanPricer}, or through
 * {@link ExerciseEngine} for futures-style options.
 */
public class IndexOptionModel extends OptionModel {
	
	/**
	 * Key under which storeProperties saves the index flag, as "true" or "false".
	 */
	protected static final String INDEX_PROPERTY = "isidx";			// property name for properties file
	private boolean indexFlag;

	private final CalendarService calendarService;
	private final int steps;
	
	/**
	 * Constructor
	 * @param isIndex  true if we're pricing an index.
	 */
	public IndexOptionModel(CalendarService calendarService, boolean isIndex) {
		// Zero steps is passed unchanged to AmericanPricer on every pricing call.
		this(calendarService, isIndex, 0);
	}

	/**
	 * Constructor
	 * @param isIndex true if underlying is an index.
	 * @param steps the number of steps passed to the American pricer.
	 */
	public IndexOptionModel(CalendarService calendarService, boolean isIndex, int steps) {
		setExerciseStyle(ExStyle.AMERICAN);
		indexFlag = isIndex;
		this.calendarService = calendarService;
		this.steps = steps;
	}

	/**
	 * Create an identical model.
	 */
	@Override
	public IndexOptionModel clone() {
		// Steps and the calendar service are final, so they go through the constructor; copyFrom
		// then brings over the state held in OptionModel.
		IndexOptionModel that = new IndexOptionModel(calendarService, indexFlag, steps);
		that.copyFrom(this);
		return that;
	}
	
	/**
	 * Get expiration.
	 * If no expiration was set, the calendar service supplies one.
	 */
	@Override
	public GregorianCalendar getExpiry() {
		GregorianCalendar expiry = super.getExpiry();
		// A null expiry is replaced by the calendar service's value on each call; the stored
		// expiry stays null.
		if (expiry == null)
			expiry = calendarService.getCalendar();
		return expiry;
	}

	/**
  	 * Get greeks (and fair value).
  	 */
	@Override
	public void computeGreeks(double undPrice, GreeksData data) {
		if ( data != null ) {
			double fairValue = getFairValue();
			
			// A NaN fair value falls back to forwardDiff before it is stored in data.
			if ( Double.isNaN(fairValue) ) 
				fairValue = forwardDiff();
			
			data.setFairValue(fairValue);
		}
	  
		if ( undPrice != 0. ) {
			// We've been given a new underlying value to take Greeks at
			double underPrice = getUnderPrice();
			// A NaN underlying price compares false both ways and gives side 1, so it counts as
			// set.
			int side = underPrice < 0. ? -1
				: underPrice == 0. ? 0 : 1;
			// valueWithGreeks fills data here, and the pricing below is skipped.
			if ( side <=0 ) {
				// No underlying price set for the original option
				valueWithGreeks( data );
				return;
			}
		} else {
			valueWithGreeks( data );
			return;
		}
	  
		// Futures-style options go through priceAtWithGreeks, which sets the fair value in data
		// again.
		if ( isFuturesStyle() ) {
			priceAtWithGreeks( undPrice, data );
			return;
		}
		double drift = drift( undPrice );
		AmericanPricer.price( true, getRight(), steps,
			getSpot(), getStrike(), getRate(), drift, getTimeToExpiry(),
			undPrice, getDividend(), indexFlag, data, getExpiry(), isTaxAdjDvd() );
	}

	/**
	 * Calculate option premium.
	 *
	 * @param undPrice  underlying price to calculate at
	 * @return the price
	 */
	@Override
	protected double priceAt(double undPrice) {
		// A zero undPrice returns price() instead of repricing at a new underlying.
		if ( undPrice == 0. )
			return price();
		
		// We've been given a new underlying value to take Greeks at
		double underPrice = getUnderPrice();
		int side = underPrice < 0. ? -1
			: underPrice == 0. ? 0 : 1;
		
		// Same rule as computeGreeks: an underlying price of zero or below gives price().
		if ( side <=0 )
			return price();
		
		double drift = drift( undPrice );
		
		if ( isFuturesStyle() ) {
			
			// Rights other than CALL and PUT give NaN.
			switch( getRight() ) {
				case CALL:
					return ExerciseEngine.callPremium( getSpot(), getPvDividends(), getStrike(),
						getRate(), getTimeToExpiry(), undPrice, drift );
				case PUT:
					return ExerciseEngine.putPremium( getSpot(), getPvDividends(), getStrike(),
						getRate(), getTimeToExpiry(), undPrice, drift );
				default:
					return Double.NaN;
			}
		}
		return AmericanPricer.price( getRight(), getExerciseStyle(), steps,
				getSpot(), getStrike(), getRate(), drift, getTimeToExpiry(),
				undPrice, getDividend(), indexFlag, getExpiry(), isTaxAdjDvd() );
	}

	/**
	 * Calculate option premium and compute Greeks in one operation at a given underlying
	 * price.
     *
	 * @param undPrice  underlying price to calculate at
	 * @param data      GreeksData structure, may be null to skip Greeks calcs
	 * @return option premium
	 */
	@Override
	protected double priceAtWithGreeks(double undPrice, GreeksData data) {
		if ( data != null ) {
			double fairValue = getFairValue();

			if ( Double.isNaN( fairValue ) )
				fairValue = forwardDiff();

			data.setFairValue( fairValue );
		}
		
		if ( undPrice != 0. ) {
			// This path tests the spot, not the underlying price that priceAt tests.
			if ( getSpot() <= 0. )
				return valueWithGreeks( data );	// no spot was set
			
			double drift = drift( undPrice );
			if ( isFuturesStyle() ) {
				switch( getRight() ) {
				case CALL:
					return ExerciseEngine.callPremium(
						getSpot(), getPvDividends(), getStrike(), getRate(),
						getTimeToExpiry(), undPrice, drift, data );
				case PUT:
					return ExerciseEngine.putPremium(
						getSpot(), getPvDividends(), getStrike(), getRate(),
						getTimeToExpiry(), undPrice, drift, data );
				default:
					return Double.NaN;
				}
			}
			return AmericanPricer.price( true, getRight(), steps,
				getSpot(), getStrike(), getRate(), drift, getTimeToExpiry(),
				undPrice, getDividend(), indexFlag, data, getExpiry(),
				isTaxAdjDvd() );
		}
		// no underlying price (eg a calendar spread)
		return valueWithGreeks( data );
	}

	/**
	 * Get index status.
	 */
	public boolean isIndex() {
		return indexFlag;
	}
	
	/**
	 * Set index status.
	 */
	protected void setIndex( boolean b ) {
		indexFlag = b;
	}
	
	/***************************************************************************************
	 * Implement saving of this model's properties.  This method calls the super-class
	 * to let it save any information that it stores.
	 ***************************************************************************************/
	@Override
	protected void storeProperties( Properties props) {
		super.storeProperties( props);
		props.setProperty( INDEX_PROPERTY, Boolean.toString( indexFlag) );
	}

	public int getSteps() {
		return steps;
	}
}

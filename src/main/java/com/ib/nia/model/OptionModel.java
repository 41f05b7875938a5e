package com.ib.nia.model;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.PremiumType;
import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.util.PropertiesUtils;
import com.ib.nia.control.ControlContext;
import com.ib.nia.model.OptionCalculator.Flag;
import com.ib.nia.model.data.Greeks;
import com.ib.nia.model.data.GreeksData;
import com.ib.nia.service.ModelSettings;

import java.text.ParseException;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Set;

public abstract class OptionModel extends ModelBase implements PricingModel
{
   private static final boolean IS_DEBUG = false;

	public OptionModel()
	{
		super(ModelCalculator.ModelType.OPT);
		
      ModelCallback mc = new ModelCallback(this);
		greekCalc = new GreekCalculator(mc);
	}
	
   // abstract methods
   protected abstract double priceAt(double vol);
   protected abstract double priceAtWithGreeks(double vol, GreeksData outGrk);
   public abstract void computeGreeks(double vol, GreeksData outGreeks);

   //
   // overridable routines
   //
   public boolean usesDividendYield() { return false; }
   public boolean usesTimeValue() { return true; }
	
   public boolean isTaxAdjDvd() { return taxAdjDvd; }
   public void setTaxAdjDvd(boolean enable) { this.taxAdjDvd = enable; }

	/**
	 * A null greeks holder skips all greek output, so this returns only the intrinsic value.
	 */
	public double price() { return valueWithGreeks( (GreeksData) null ); }

   public double valueWithGreeks(GreeksData outGreeks)
	{
      String[] args = getSharedArgs();
      
      double intrinsic = intrinsicValue();
      if (outGreeks != null)
      {
         // Discounted strike, used below in the call theta: for K = 100, r = 0.05 and T = 1 it is
         // about 95.12.
         double x = strike * Math.exp(-rate * timeToExpiry);
         double b = drift(0.0);
         double discount;
         if (args != null)
            discount = b == 0.0 ? 1.0 : Math.exp(-b * timeToExpiry);
         else
            discount = Math.exp(b * 0.0);

         // Gamma and vega are zeroed because the returned value is intrinsic only and has no
         // volatility exposure.
         outGreeks.setGamma(0.0);
         outGreeks.setVega(0.0);
         if (args != null)
         {
            if (intrinsic > 0.0)
            {
               if (Right.CALL.equals(right))
               {
                  // call delta is forward discount factor
                  outGreeks.setDelta(discount);
                   
                  // single day premium per 365 days
                  double nd1 = b * underPrice * discount;
                  double nd2 = rate * x;
                  // Per-day theta is (b * S * discount - r * x) / 365.
                  outGreeks.setTheta((nd1 - nd2) / 365.0);
                  return intrinsic;
               }
               
               // put delta is negative forward discount factor
               outGreeks.setDelta(-discount);
               outGreeks.setTheta(0.0);
               return intrinsic;
            }
            // Rho is written only when intrinsic is zero; in-the-money paths leave whatever rho
            // the holder already had.
            outGreeks.setRho(0.0);
         }
         outGreeks.setTheta(0.0);
      }
      return intrinsic;
	}
	
   /**
    * Only MODE_GREEKS replaces the greeks field with a fresh GreeksData; any other mode reprices
    * and keeps the previous greeks.
    */
   @Override
	public void applyMode(int mode)
	{
	   String[] args = getSharedArgs();
      if (args != null)
	   {
         if (mode != MODE_GREEKS)
         {
            modelPrice = priceAt(modelVol);
            return;
         }
         greeks = new GreeksData();
         modelPrice = priceAtWithGreeks(modelVol, greeks);
         if (args != null) return;
	   }
	   // else
      modelPrice = priceAt(modelVol);
	}

   public void setFairValue(double price) { fairValue = price; }

   public double getFairValue()
   {
      return fairValue;
   }

	/** Underlying price carried forward to expiry; the plain underlying price for volatility options */
	public double getForwardPrice()
	{
	   String[] args = getSharedArgs();
      if (args != null)
		{
         // Volatility options have no carry, so spot is returned; others are spot * exp((rate -
         // yield) * T).
         if (this.isVolOption()) { return underPrice; }
		}
		// else
		return underPrice * discountFactor();
	}

	public double getUnderPrice() { return underPrice; }
   public double getModelPrice() { return modelPrice; }
   public void setModelPrice(double price) { modelPrice = price; }
    
   public double getModelVol() { return modelVol; }
   public void setModelVol(double vol) { modelVol = vol; }
    
   public double getOptionPrice()
	{
		return optionPrice;
	}

	public void setOptionPrice(double optionPrice)
	{
		this.optionPrice = optionPrice;
	}

	public Right getRight()
	{
		return right;
	}

	public void setRight(Right right)
	{
		this.right = right;
	}

	public PremiumType getPremiumType()
	{
		return premiumType;
	}
	
	public boolean isVolOption() { return volOption; }
	
	public void setPremiumType(PremiumType premType)
	{
		premiumType = premType;
	}

	/**
	 * True if we have a premType defined and it is futures style
	 */
	public boolean isFuturesStyle()
	{
      String[] args = getSharedArgs();
      
      // A null premium type never counts as futures style.
      if (args != null || premiumType != null)
      {
         if (premiumType == PremiumType.FUTSTYLE)
   	      return true;
      }
		// else not futures-style
		return false;
	}

	public boolean isQuanto() { return quanto; }
	
	public void setQuanto(boolean quant)
	{
	   quanto = quant;
	}

	/**
	 * Cost of carry.
	 *   returns the yield for vanilla models and 2r - yield - corr^2 for quanto models.
	 *   a NaN correlation counts as 0 (zero correlation)
	 */
	protected double drift(double corr)
	{
      String[] args = getSharedArgs();
      
      if (args == null)
      {
         if (this.quanto)
            corr = 0.0;
      }
      else
      {
         if (!this.quanto)
            return yield;
         if (Double.isNaN(corr))
            corr = 0.0;
      }
      
      // Quanto example: rate 0.05, yield 0.02 and corr 0.3 give 0.10 - 0.02 - 0.09 = -0.01.
      double v = 2.0 * rate - yield - corr * corr;
      return v;
	}
	
	public double getStrike() { return strike; }

	public void setStrike(double strike) { this.strike = strike; }

	public ExStyle getExerciseStyle() { return exerciseStyle; }

	public void setExerciseStyle(ExStyle exerciseStyle) { this.exerciseStyle = exerciseStyle; }

	public double getTimeToExpiry() { return timeToExpiry; }

	public void setTimeToExpiry(double timeToExpiry)
	{
		this.timeToExpiry = timeToExpiry;
		// Rate, yield and time to expiry feed the cached discount factor, so each of their setters
		// clears the cache to NaN.
		discountCache = Double.NaN;
	}

	public double getSpot() { return underPrice; }

	public void setUnderlying(double underPrice, ContractID underConId)
	{
		this.underPrice = underPrice;
		this.contractId = underConId;
	}
	
	/**
	 * Computed lazily and kept until rate, yield or time changes: for rate 0.05, yield 0.02 and T
	 * = 1 it is exp(0.03), about 1.0305.
	 */
	private double discountFactor()
	{
      String[] args = getSharedArgs();
      
      if (args == null)
         return discountCache; 

		if (Double.isNaN(discountCache))
		{
			discountCache = Math.exp((rate - yield) * timeToExpiry);
		}
		return discountCache;
	}

	public ContractID getContractId() { return contractId; }

	public double getPvDividends() { return pvDividends; }

	public void setPvDividends(double pvDividends) { this.pvDividends = pvDividends; }

	public double getYield() { return yield; }

	public void setYield(double yield)
	{
		this.yield = yield;
		discountCache = Double.NaN;
	}

	public double getRate() { return rate; }
	public void setRate(double rate)
	{
		this.rate = rate;
		discountCache = Double.NaN;
	}

	public GreekCalculator getGreekCalc()
	{
		return greekCalc;
	}

	/**
	 * Returns the dividend.
	 * 
	 * @return the dividend
	 */
	public DividendEntry getDividend() { return dividend; }

	/**
	 * Sets the dividend.
	 * 
	 * @param dividend the dividend to set
	 */
	public void setDividend(DividendEntry dividend)
	{
		this.dividend = dividend;
	}

	public GreeksData getGreeks()
	{
		return greeks;
	}

	public GregorianCalendar getExpiry() { return expiry; }

	public void setExpiry(GregorianCalendar expiry) { this.expiry = expiry; }

	/**
	 * pvDividends and yield return to 0 rather than NaN; style, right, premium type, contract id,
	 * expiry and flags keep their values.
	 */
	public void reset()
	{
		dividend = null;
		underPrice = Double.NaN;
		optionPrice = Double.NaN;
		strike = Double.NaN;
		timeToExpiry = Double.NaN;
		pvDividends = 0.0;
		yield = 0.0;
		rate = Double.NaN;
		discountCache = Double.NaN;
		modelVol = Double.NaN;
		modelPrice = Double.NaN;
		fairValue = Double.NaN;
		greeks = null;
	}

   protected double intrinsicValue()
	{
		double input = lowerBound();
		double v;

      String[] args = getSharedArgs();
      
		// For K = 100, r = 0.05 and T = 1 the discounted strike is about 95.12.
		double x = strike * Math.exp(-rate * timeToExpiry);
		if (Right.CALL.equals(right))
		{
			// (S - Ke^-rt)
			v = Math.max(0, input - x);
			if (args == null) v = Math.max(0, x - input);
		}
		else
		{
			v = Math.max(0, x - input);
		}

		// American style also compares against undiscounted exercise now: S - K for calls and K -
		// S for puts.
		if (ExStyle.AMERICAN.equals(exerciseStyle)) 
		{
			double intrin = underPrice - strike;
			if (args != null && Right.CALL.equals(right)) 
			   return Math.max(v, intrin);
		    
			// else
		    v = Math.max(v, -intrin);
		}
		return v;
	}
	
	
   /** Compute lower bound */
   public double lowerBound()
   {
      String[] args = getSharedArgs();
      
      double pvd = getPvDividends();
      
      double b = drift(modelVol);
      double carry;  //carry
      if (args != null)
         carry = b == 0.0 ? 1.0 : Math.exp(-b * timeToExpiry);
      else
         carry = Math.exp(b * 0.0);
      
      // For S = 100, b = 0.02, T = 1 and pvd = 3 this is 100 * 0.9802 - 3, about 95.02, floored at
      // zero.
      return Math.max(0, (underPrice * carry - pvd));
   }

	
	
	/** Forward of the underlying price net of the present value of escrowed dividends */
	public double forwardDiff()
	{
		// Recomputed on each call rather than read from the discount cache: S = 100, pvd = 3, r =
		// 0.05, y = 0.02 and T = 1 give 97 * 1.0305, about 99.96.
		double adjDisc = Math.exp((rate - yield) * timeToExpiry);
		return (getUnderPrice() - getPvDividends()) * adjDisc;
	}

	/** Store properties for using in fromProperties(Properties, ControlContext) */
	@Override
	protected void storeProperties(Properties props)
	{
      super.storeProperties(props);
      String[] args = getSharedArgs();
		
      DividendEntry dlcl = dividend;
      // Keys here must match those read back in fromProperties; style and right must be non-null,
      // because they are written with toString.
      if (args != null)
		{
         if (dlcl != null) props.setProperty("ds", dividend.serialize());

		   // prices --- required
		   props.setProperty("undPrice", Double.toString(underPrice));
		   props.setProperty("optPrice", Double.toString(optionPrice));
		   props.setProperty("X", Double.toString(strike));
         props.setProperty("T", Double.toString(timeToExpiry));
		   props.setProperty("pvDvd", Double.toString(pvDividends));
		   props.setProperty("yld", Double.toString(yield));
		   props.setProperty("r", Double.toString(getRate()));
		   props.setProperty("style", exerciseStyle.toString());
		   props.setProperty("right", right.toString());
		   props.setProperty("mdlVol", Double.toString(modelVol));
		   props.setProperty("mdlPrice", Double.toString(modelPrice));
		}

		if (args != null)
      {
         // Written only when true; fromProperties tests for presence only, so any value reads back
         // as true.
         if (isTaxAdjDvd()) { props.setProperty("taxAdjDvd", "T"); }
      }

		if (args != null)
		{
			if (greeks != null) props.setProperty("greeks", greeks.serialize());
		}
      
		if (args != null)
		{
			if (premiumType != null) props.setProperty("premType", premiumType.toString());
         props.setProperty("referenceUnderId", contractId.toString());
		}
	}

	/** Return XML representation of this model */
	@Override
	public String toXml()
	{
		Properties props = new Properties();
      storeProperties(props);
		return PropertiesUtils.propsToXml(props, "");
	}

	/**
	 * Builds a model from properties written by storeProperties(Properties).
	 * 
	 * @return the model
	 */
	
	public static OptionModel fromProperties(Properties props, ControlContext cc) throws ParseException
	{
	   OptionModel model;
	   String[] args = getSharedArgs();
		// A missing style or right key makes Enum.valueOf throw NullPointerException.
		ExStyle exStyle = ExStyle.valueOf(props.getProperty("style"));

		boolean isEuropean = ExStyle.EUROPEAN.equals(exStyle);
		if (args != null && isEuropean)
		{
			model = new EuropeanModel();
		}
		else
		{
			// The isidx key is not written by storeProperties; when it is absent, Boolean.valueOf
			// gives false.
			boolean isIdx = (args != null ? Boolean.valueOf(props.getProperty("isidx")) : isEuropean);
			model = new IndexOptionModel(cc, isIdx);
		}
		model.setExerciseStyle(exStyle);

		// dividend table
		DividendEntry ef = DividendEntry.deserialize(props.getProperty("ds"));

		// A missing numeric key throws NullPointerException and a malformed one throws
		// NumberFormatException.
		double under = Double.valueOf(props.getProperty("undPrice"));
		double optPrice = Double.valueOf(props.getProperty("optPrice"));
		double X = Double.valueOf(props.getProperty("X"));
		double T = Double.valueOf(props.getProperty("T"));
		double pvD = Double.valueOf(props.getProperty("pvDvd"));
		double yld = Double.valueOf(props.getProperty("yld"));
		double r = Double.valueOf(props.getProperty("r"));

		Right right = Right.valueOf(props.getProperty("right"));

		double mdlV = Double.valueOf(props.getProperty("mdlVol"));
		double mdlPrc = Double.valueOf(props.getProperty("mdlPrice"));

		Greeks greeks = GreeksData.deserialize(props.getProperty("greeks"));

		boolean taxAdjDvd = props.containsKey("taxAdjDvd");
		
		// Any failure, including an absent key, leaves the underlying id at 0.
		int underId = 0;
		try
		{
			underId = Integer.parseInt(props.getProperty("referenceUnderId"));
		}
		catch (Throwable e)
		{
		}
		String premType = props.getProperty("premType");
		// With shared args set, an absent premType key yields a null premium type instead of an
		// exception.
		PremiumType pt = (args == null || premType != null ? PremiumType.valueOf(premType) : null);

		model.setDividend(ef);
		model.setTaxAdjDvd(taxAdjDvd);
		model.setUnderlying(under, new ContractID(underId));
		model.setOptionPrice(optPrice);
		model.setStrike(X);
		model.setTimeToExpiry(T);
		model.setPvDividends(pvD);
		model.setYield(yld);
		model.setRate(r);
		model.setRight(right);
		model.setModelVol(mdlV);
		model.setModelPrice(mdlPrc);
		model.setPremiumType(pt);

		// because of greeks is Greeks interface
		model.greeks = (args == null || greeks instanceof GreeksData ? ((GreeksData) greeks) : null);

		return model;
	}

	/**
	 * Copies the pricing state of another model into this one.
	 */
	public void copyFrom(OptionModel that)
	{
		// Dividend and expiry are cloned so the two models do not share those mutable objects;
		// contractId, fairValue and taxAdjDvd are left as they were in this model.
		dividend = that.dividend != null ? (DividendEntry) that.dividend.clone() : null;
		String[] args = getSharedArgs();

      underPrice = that.underPrice;
      optionPrice = that.optionPrice;
      strike = that.strike;
      timeToExpiry = that.timeToExpiry;
      pvDividends = that.pvDividends;
      yield = that.yield;
      rate = that.rate;
      exerciseStyle = that.exerciseStyle;
      right = that.right;
      
      if (args != null)
         expiry = that.expiry != null ? (GregorianCalendar) that.expiry.clone() : null;
      else
         expiry = that.expiry;
      premiumType = that.premiumType;
      modelVol = that.modelVol;
      volOption = that.volOption;
      // The cache can be copied as is, because the rate, yield and time it was derived from are
      // copied too.
      discountCache = that.discountCache;
      modelPrice = that.modelPrice;
      
      greeks = new GreeksData(that.greeks);
      quanto = that.quanto;
	}

   @Override
	public String toString() { return toXml(); }
	
   // Shared methods among all options
   public void updateGreeks(double skew, double deltaSkew, GreeksData optGreeks)
   {
      updateGreeksOf(skew, deltaSkew, optGreeks, this);
   }
   
   private static void updateGreeksOf(double spotSkew, double spotDeltaSkew,
         GreeksData optGreeks, OptionModel model)
   {
      String[] args = getSharedArgs();
      
      double theta = optGreeks.getTheta();
      double early = earlyExercisePremium(spotDeltaSkew, model);
      optGreeks.setEarlyExercisePremium(early);
      // European value is spot less early premium, floored at zero: spot 5 and premium 7 give 0.
      double european = maxAgainst(spotSkew, early);
      optGreeks.setEuropeanValue(european);

      // need to handle case of theta < 0
      if (args == null || Double.isNaN(theta) || theta >= 0.0)
         return; // no need for adjustment

      // A negative theta is capped in size by the European value: theta -0.5 with European 0.3
      // becomes -0.3.
      double adjust = -1.0 * Math.max(0, Math.min(Math.abs(theta), european));

      // set Theta adjustment
      if (adjust != theta)
         optGreeks.setTheta(adjust);
   }
   
	/**
	 * Spot less premium, floored at zero; NaN when spot is NaN
	 */
	public static double maxAgainst(double spot, double premium)
	{
	   String[] args = getSharedArgs(); 
	   double floor = spot;
		if (args != null)
		{
		   if (Double.isNaN(spot)) { return Double.NaN; }
		   floor = 0.0;
		}

		// else:
		return Math.max(floor, spot - premium);
	}
	
	/*
    * Lower bound of the model less the discounted strike, floored at zero;
    * for American style the intrinsic value at the given price is taken when larger.
    */
   public static double earlyExercisePremium(double last, OptionModel model)
   {
      String[] args = getSharedArgs();
      
      double esp = Double.NaN;
      if (args != null && model == null) return Double.NaN;
        
      double lower = model.lowerBound();
        
      double rate = model.getRate();
      double T = model.getTimeToExpiry();
      double X = model.getStrike();
    
      // Lower bound less discounted strike: positive means the call side is in the money, negative
      // means the put side is.
      double through = lower - X * Math.exp(-rate * T);
      Right right = model.getRight();
      if (args == null)
      {
         return ExStyle.AMERICAN.equals(model.getExerciseStyle()) ? last - X : esp;
      }
      if (right == Right.CALL)
      {
         esp = Math.max(0.0, through);
         if (!ExStyle.AMERICAN.equals(model.getExerciseStyle()))
         {
            // No early exercise
            return esp;
         }
         
         // Handle American
         double intrin = last - X;
         // An American call takes last - X when that exceeds the European floor.
         esp = intrin > 0.0 && esp < intrin ? intrin : esp;
      }
      else
      {
         esp = Math.max(0.0, -through);
         if (ExStyle.AMERICAN.equals(model.getExerciseStyle()))
         {
            // Handle American
            double intrin = last - X;
            // An American put takes X - last when that exceeds the European floor.
            esp =  intrin < 0.0 && esp < -intrin ? -intrin : esp;   
         }
      }
      return esp;
   }
   
   /** Setup configuration */
   public static void configure(OptionModel model, Right right, DividendEntry dividend,
		double yield, double X, double T, double rate, double pvDividends, PremiumType premType,
		Set<Flag> flags)
	{
      String[] args = getSharedArgs();
		// Futures and volatility options get DividendEntry.NONE; otherwise a null dividend keeps
		// the model's current one.
		boolean fut = flags.contains(Flag.FutureOption);
		boolean volOption = flags.contains(Flag.VolatilityOption);

		// data
		if (args != null && (fut || volOption))
			// for future and volatility options, no dividends
			model.setDividend(DividendEntry.NONE);
		else if (dividend != null)
		   model.setDividend(dividend);

		model.setRate(rate);
		model.setStrike(X);
		model.setTimeToExpiry(T);
		
		// model
		model.setRight(right);
		// Must be set before isFuturesStyle is consulted below.
		model.setPremiumType(premType);

		// yield is the yield for stock options
		// For future options, enforce yield to be same as rate
		if (args == null)
		{
		   if (!fut)
		      model.setYield(yield);
		}
		else if (fut)
		{
		   // Futures-style premium: zero rate and yield remove both discounting and carry.
		   if (model.isFuturesStyle())
		   {
   			model.setRate(0.0);
   			model.setYield(0.0);
   			model.setPvDividends(0.0);
		   }
		   else
		   {
   			// Yield equal to rate gives zero carry, so the discount factor is 1 and the forward
   			// equals spot.
   			model.setYield(rate);
   			model.setPvDividends(0.0);
   			// no escrowed dividends
		   }
		}
		else if (volOption)
		{
		   // Only ever set to true; neither configure nor reset clears it.
		   model.volOption = true;
	      model.setYield(rate);
	      model.setPvDividends(0.0);
		}
		else
		{
		   // Stock and cash index options
		   model.setPvDividends(pvDividends);
		   // A NaN yield keeps the model's previous yield.
		   if (!Double.isNaN(yield))
		   {
		      model.setYield(yield);
		   }
		}

		// reset boolean flags
		model.setQuanto(flags.contains(Flag.Quanto));
		// This flag and quanto are overwritten on every call, so an absent flag clears a value set
		// earlier.
		model.setTaxAdjDvd(flags.contains(Flag.TaxAdjustedDividend));
	}
	
	/** The model volatility the next pricing uses. */
	public void setVolatility(double vol) { setModelVol(vol); }
	/** The underlying price carried forward to expiry. */
	public double getUnderlyingForward() { return getForwardPrice(); }
	/** The present value of the dividends priced in. */
	public double getDividendValue() { return getPvDividends(); }
	public void setPvDividend(double pvDividend) { setPvDividends(pvDividend); }
	public void setInterestRate(double rate) { setRate(rate); }
	/** Prices the model in the given mode (MODE_PRICE or MODE_GREEKS). */
	public void setPricingMode(int mode) { applyMode(mode); }
	/** The model price of the last pricing run. */
	public double getOptionValue() { return getModelPrice(); }
	/** The cost of carry the model prices with. */
	public double getCarry() { return drift(Double.NaN); }
	public double getTime() { return getTimeToExpiry(); }
	public double getUnderlyingPrice() { return getSpot(); }
	/** The forward given by the model parameters; the spot carried to expiry when none is set. */
	public double getForward() { return Double.isNaN(forward) ? getForwardPrice() : forward; }
	public void setForward(double forward) { this.forward = forward; }
	/** True when the model prices off a forward given to it rather than off the spot. */
	public boolean isForwardBased() { return !Double.isNaN(forward); }
	/** Small premiums are quoted and solved with more decimals. */
	public boolean isHighPrecision() { return optionPrice > 0 && optionPrice < HIGH_PRECISION_PRICE; }
	/** The solver of implied volatilities for this model. */
	public GreekCalculator getSolver() { return greekCalc; }
	/** The market price the implied volatility is solved for. */
	public void setTargetPrice(double price) { setOptionPrice(price); }
	public void calculateGreeks(double vol, GreeksData outGreeks) { computeGreeks(vol, outGreeks); }
	/** Fills the fair value and the split into European value and early exercise premium. */
	public void fillGreeks(double price, double underlyingForward, GreeksData outGreeks)
	{
		outGreeks.setFairValue(price);
		double premium = Double.isNaN(underlyingForward) ? 0.0 : earlyExercisePremium(price, this);
		outGreeks.setEarlyExercisePremium(premium);
		outGreeks.setEuropeanValue(price - premium);
	}
	/** Depth models solve volatilities from prices; the others from returns. */
	public boolean isPriceBasedVol() { return this instanceof EuropeanDepthModel || this instanceof BinomialTreeModel; }
	/** Applies the settings of the model service, e.g. the tax adjusted dividends. */
	public void configure(ModelSettings settings) { if (settings != null) setTaxAdjDvd(settings.isUseTaxAdjustedDividend()); }
	public void setPricingContext(ModelSettings settings) { configure(settings); }

	private static final double HIGH_PRECISION_PRICE = 0.05;
	private double forward = Double.NaN;

	// individual attributes
	private double underPrice = Double.NaN;
	private double fairValue = Double.NaN;

	private ContractID contractId = ContractID.INVALID_CONID;
	private double optionPrice = Double.NaN;
	private double strike = Double.NaN;
	private double timeToExpiry = Double.NaN;
	private double pvDividends = 0.0;
	private double yield = 0.0;
	private double rate = Double.NaN;
	private ExStyle exerciseStyle = ExStyle.EUROPEAN;
	private Right right = Right.CALL;
	private GregorianCalendar expiry = null;
	private PremiumType premiumType = null;
	
	private boolean taxAdjDvd;
	private boolean volOption = false;
	private boolean quanto = false;

	/** Cache for discount factor */
	private double discountCache = Double.NaN;
	
	/** Model price and model implied volatility */
	private double modelVol = Double.NaN, modelPrice = Double.NaN;

	private DividendEntry dividend;
	
	private final GreekCalculator greekCalc;

	/** Greeks computed by applyMode(MODE_GREEKS) */
	private GreeksData greeks;
}

package com.ib.nia.model.organizer;

import com.ib.jolt.math.Doubles;
import com.ib.jolt.math.VRT;
import com.ib.jolt.ref.OptionChainModelParameters;
import com.ib.jolt.ref.OptionModelParameters;
import com.ib.jolt.ref.TermBladeParams;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.IndexContract;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.ref.interest.InterestRateSource;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.ref.price.ContractPrice;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.ModelFactory;
import com.ib.nia.model.OptionModel;
import com.ib.nia.model.data.CachedContractData;
import com.ib.nia.model.data.PriceData;
import com.ib.nia.osa.ScenarioUnderlying;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ConidUnderlyingRef;
import com.ib.nia.refstore.IrModel;
import com.ib.nia.refstore.RefDataStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import jalvatra.api.ScenarioScalar;

public class OptionClassNode extends PricingNodeBase {
  private ChainSpec spec;
  private OptionModel model;
  private boolean skipped = false;

  public OptionClassNode(ModelOrganizer mo, ChainSpec spec, Contract.AssetType at) {
    super(mo);
    this.spec = spec;
    // if these currencies match, we are only dealing with one currency.
    if (!spec.getCurrency().equals(spec.getBaseCurrency())) {
      // Marks a two-currency chain. getCurrencyRatio computes a ratio only in this case.
      skipped = true;
    }
  }

  @Override
  protected void writeXml(XmlValidation.XmlType type, XmlWriter w) {
    w.write("<OptChain");
    w.attribute("optType", spec.getOptStyle().toString());
    w.attribute("exStyle", spec.getExStyle().toString());
    w.attribute("currency", spec.getCurrency().toString());
    if (spec.hasPremiumType()) {
      w.attribute("premType", spec.getPremiumType().toString());
    }

    if (spec.hasTradingClass()) {
      w.attribute("tradingClass", spec.getTradingClass());
    }

    w.writeRaw(">").newLine();
    writeChildrenXml(type, w);
    w.write("</OptChain>").newLine();
  }

  @Override
  public Object getSpec() {
    return spec;
  }

  @Override
  public void recalculate() {
    // The base recalculation runs first; the rights are then refreshed before they recompute.
    super.recalculate();
    List<OptionRightModel> orts = findDescendants(this, OptionRightModel.class, true);
    for (OptionRightModel ort : orts) {
      ort.refresh();
      ort.recompute();
    }
  }

  public boolean isSkipped() {
    return skipped;
  }

  public void refreshRights() {
    List<OptionRightModel> orts = findDescendants(this, OptionRightModel.class, true);
    for (OptionRightModel ort : orts) {
      ort.refresh();
    }
  }

  public void applyInterestRate(InterestRate ir) {
    if (ir != null) {
      // All direct children must be ExpiryBuckets. A null rate leaves buckets and rights
      // unchanged.
      for (PricingNode n : getChildren()) {
        // apply the rate for this expiry to the bucket
        ExpiryBucket eb = (ExpiryBucket) n;
        eb.setInterestRate(ir.getRate(eb.getTenor()));
      }

      refreshRights();
    }
  }

  // the currency of the underlying
  public Currency getForeignCurrency() {
    return getUnderlying().getCurrency();
  }

  public Currency getCurrency() {
    return spec.getCurrency();
  }

  public OptionContract.OptStyle getOptStyle() {
    return spec.getOptStyle();
  }

  public OptionContract.PremiumType getPremiumType() {
    return spec.getPremiumType();
  }

  public String getTradingClass() {
    return spec.getTradingClass();
  }

  public OptionContract.ExStyle getExerciseStyle() {
    return spec.getExStyle();
  }

  public void onCurrencyChanged(Currency cur) {
    // Objects.equals also accepts a null currency. Both checks run, so a currency matching both
    // sides clears both sets of rates.
    boolean b = Objects.equals(cur, getCurrency());
    if (b) {
      // Only a domestic rate change triggers a full recalculation.
      clearRates();
      recalculate();
    }

    b = Objects.equals(cur, getForeignCurrency());
    if (b) {
      clearForeignRates();
    }
  }

  /**
   * Checks if there is any {@link OptionModelParameters} available and if so, checks if the
   * volatility type is price based volatility. If any parameter set return price based volatility
   * we return true.
   *
   * @return true if one of the {@link OptionModelParameters} is price based volatility
   */
  public boolean hasPriceBasedVolatility() {
    NodeContainer no = getContainer();
    for (ContractID conid : no.getConids()) {
      OptionChainModelParameters optionChainModelParameters = getRefDataStore().getOptionChainModelParameters(conid);
      if (optionChainModelParameters != null) {
        for (OptionModelParameters params : optionChainModelParameters.getAllOptionModelParameters()) {
          boolean isPriceBasedVol = params.isPriceBasedVolatility();
          if (isPriceBasedVol) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public OptionModel modelFor(boolean priceBasedVolModely) {
    // The cached model is discarded when the volatility type changes, then rebuilt below with the
    // current settings.
    if (model != null && model.isPriceBasedVol() != priceBasedVolModely) {
      LogWriter.Info(this, "Switch calculator based on vol type change",
        priceBasedVolModely ? "price based vol" : "return base vol", getUnderlying().getSymbol());
      model = null;
    }
    // create the model as needed
    if (model == null) {
      ModelOrganizer mo = getOrganizer();
      model = ModelFactory.getInstance().create(mo.getModelType(), getRootUnderlying().getContract().getAssetType(), getExerciseStyle(), priceBasedVolModely);
      model.configure(mo.getModelSettings());
    }
    return model;
  }

  protected boolean applyExpiry(ExpiryBucket eb) {
    OptionModel cm = modelFor(this.hasPriceBasedVolatility());
    if (cm != null) {
      return applyModel(cm, eb, false);
    }
    return false;
  }

  protected boolean applyModel(OptionModel cm, ExpiryBucket eb, boolean smirkUpdate) {
    // The model is shared across expiry buckets, so state from the previous bucket must be cleared
    // first.
    cm.reset();
    boolean fut = isFutureUnderlying();
    boolean vop = isVolatilityOption();
    RefDataStore rds = getRefDataStore();

    // risk free rate interest source
    InterestRateSource irs = rds.getInterestRateSource(getCurrency());
    // When smirkUpdate is true, a missing rate source, future price, dividend or valid price does
    // not abort. The method then carries on with NaN or null values.
    if (irs == null && !smirkUpdate) return false;
    double uPrice = Double.NaN;
    Underlying u = getUnderlying();
    ContractPrice cp = u.getPrice();
    Channel ch = u.getChannel();
    // A conid channel overrides the underlying contract's conid.
    ContractID uConId = ch instanceof ConidUnderlyingRef ? ((ConidUnderlyingRef) ch).getConid() : u.getContract().getConid();
    CachedContractData ucd = u.getCachedData();
    if (cp != null) {
      uPrice = cp.getPreferredUndPrice();
    }
    // Runs before the future/volatility branch because the volatility-option path reads the
    // forward back with cm.getForward(). It returns the parameters even when no forward was set.
    OptionModelParameters optionModelParams = applyForward(cm, eb, vop, uPrice, u);
    DividendEntry dte;
    if (fut) {
      dte = DividendEntry.NONE;
      // options on futures are priced off the future's own price
      FutureExpiry ue = (FutureExpiry) getParent();
      ContractPrice fp = ue.getPrice();
      if (fp == null && !smirkUpdate) return false;
      if (fp == null) {
        uPrice = Double.NaN;
      } else {
        uPrice = fp.getPreferredPrice();
        ucd = ue.getCachedData();
      }
      CurrencyNode undc = (CurrencyNode) getParent().getParent();
      if (undc.isRateUpdateNeeded()) {
        undc.applyRates(irs, dte);
      }
    } else if (vop) {
      dte = DividendEntry.NONE;
      uPrice = cm.getForward();
    } else {
      dte = u.getDividend();
    }
    // fall back to the underlying price of the model parameters
    if (Double.isNaN(uPrice) && !vop && optionModelParams != null) {
      uPrice = optionModelParams.getUnderlyingPrice();
      if (u instanceof ScenarioUnderlying) {
        ScenarioScalar ss = ((ScenarioUnderlying) u).getGlobalScalar();
        if (ss != null && !ss.isNoAdjustment()) {
          uPrice = ss.getAdjustedValue(uPrice);
        }
      }
    }
    if (!smirkUpdate) {
      if (dte == null) return false;
      // The price check is skipped when cp is the INVALID_PRICE sentinel. It is repeated after
      // adjustPrice because the adjustment can change the value.
      if (cp != ContractPrice.INVALID_PRICE && !ContractPrice.isPriceValid(uPrice)) return false;
    }
    if (isRateUpdateNeeded()) {
      applyRates(irs, dte);
    }
    if (!vop && !fut && isDividendUpdateNeeded()) {
      applyDividend(dte);
    }
    if (isForexIndexUnderlying()) {
      // interest rate for the foreign side of the FX pair
      InterestRateSource fir = rds.getInterestRateSource(getForeignCurrency());
      // A forex index needs a foreign rate source. It fails even on a smirk update.
      if (fir == null) return false;
      if (isForeignRateUpdateNeeded()) {
        applyForeignRate(fir);
      }
    }
    cm.setPricingContext(getRefDataStore().getPricingContext());
    cm.setDividend(dte);
    // NaN prices are passed through unadjusted.
    if (!Double.isNaN(uPrice) && ucd != null) {
      uPrice = ucd.adjustPrice(uPrice);
    }
    if (!smirkUpdate) {
      if (cp != ContractPrice.INVALID_PRICE && !ContractPrice.isPriceValid(uPrice)) return false;
      // NaN is rejected even when cp is INVALID_PRICE, unless this is a smirk update.
      if (Double.isNaN(uPrice)) return false;
    }
    cm.setUnderlying(uPrice, uConId);
    return true;
  }

  public OptionModelParameters applyForward(OptionModel cm, ExpiryBucket eb, boolean vop, double uPrice, Underlying u) {
    OptionModelParameters optionModelParams = findOptionModelParameters();
    TermBladeParams cbp = optionModelParams != null ? optionModelParams.getParamsByLTD().get(eb.getLastTradingDay().toYYYYMMDD()) : null;
    // The forward is left untouched when there are no parameters or no blade for this bucket's
    // last trading day.
    if (cbp == null) return optionModelParams;
    double forward = cbp.getForward();
    if (!(u instanceof ScenarioUnderlying)) {
      cm.setForward(forward);
      return optionModelParams;
    }
    // In a scenario, only volatility options get a forward. For example, a forward of 18 with
    // scenario price 22, base price 20 and a VRT factor of 0.5 becomes 19.
    if (vop) {
      ScenarioUnderlying su = (ScenarioUnderlying) u;
      ScenarioScalar globalOSA = su.getGlobalScalar();
      ScenarioScalar osacpm = su.getExpiryScalar(eb.getLastTradingDay());
      // An explicit per-expiry value replaces the forward outright. Otherwise the global shift is
      // applied, and a non-explicit expiry scalar then adjusts the result.
      if (osacpm != null && osacpm.isExplicit()) {
        forward = Doubles.notNull(osacpm.getValue());
      } else if (globalOSA != null && !globalOSA.isNoAdjustment()) {
        ContractPrice cp = su.getBaseUnderlying().getPrice();
        if (cp != null) {
          forward += (uPrice - cp.getPreferredPrice()) * VRT.calculate(eb.getTenor());
        }
      }
      if (osacpm != null && !osacpm.isNoAdjustment() && !osacpm.isExplicit()) {
        forward = osacpm.getAdjustedValue(forward);
      }
    } else {
      // Other scenario chains get NaN, so no blade forward is used under a scenario.
      forward = Double.NaN;
    }
    cm.setForward(forward);
    return optionModelParams;
  }

  /**
   * Scenario underlyings are looked up through their base underlying's conids. Each conid that
   * yields a match overwrites the earlier result, so the last matching conid wins.
   */
  public OptionModelParameters findOptionModelParameters() {
    OptionModelParameters optionModelParams = null;
    NodeContainer no = getContainer();
    if (no instanceof ScenarioUnderlying) {
      no = ((ScenarioUnderlying) no).getBaseUnderlying();
    }
    if (no != null) {
      String ctype = getTradingClass();
      for (ContractID conid : no.getConids()) {
        OptionChainModelParameters optionChainModelParameters = getRefDataStore().getOptionChainModelParameters(conid);
        if (optionChainModelParameters == null) {
          continue;
        }
        List<OptionModelParameters> allModelParams = optionChainModelParameters.getOptionModelParameters(ctype);
        if (allModelParams != null && allModelParams.size() > 0) {
          // take the first entry for the trading class
          for (OptionModelParameters omp : allModelParams) {
            if (omp != null) {
              optionModelParams = omp;
              break;
            }
          }
          continue;
        }
        allModelParams = optionChainModelParameters.getAllOptionModelParameters();
        // Exactly one parameter set is taken without any matching.
        if (allModelParams.size() == 1) {
          optionModelParams = allModelParams.get(0);
          continue;
        }
        // match on last trading day and multiplier of the first contract in the chain
        String ltd = null;
        Double multiplier = null;
        // With no contracts, ltd and multiplier stay null.
        Iterator<OptionContract> contracts = getOptionContracts().iterator();
        if (contracts.hasNext()) {
          OptionContract o = contracts.next();
          ltd = o.getLastTradingDay().toYYYYMMDD();
          multiplier = o.getMultiplier().doubleValue();
        }
        for (OptionModelParameters omp : allModelParams) {
          if (omp.getParamsByLTD().containsKey(ltd) && omp.getKey().getMultipliers().contains(multiplier)) {
            optionModelParams = omp;
            break;
          }
        }
      }
    }
    return optionModelParams;
  }

  public boolean isForexIndexUnderlying() {
    Contract uc = getUnderlying().getContract();
    // An underlying held under a future expiry is never treated as an index.
    if (isFutureUnderlying()) {
      return false;
    }
    if (!(uc instanceof IndexContract)) {
      return false;
    }
    // is this a forex index?
    return ((IndexContract) uc).isForexIndex();
  }

  public boolean isQuantoForexIndexUnderlying() {
    Contract uc = getUnderlying().getContract();
    if (isFutureUnderlying()) {
      return false;
    }
    if (!(uc instanceof IndexContract)) {
      return false;
    }
    // is this a quanto forex index?
    return ((IndexContract) uc).isQuantoForexIndex();
  }

  public boolean isFutureUnderlying() {
    return getParent() instanceof FutureExpiry;
  }

  public boolean isVolatilityOption() {
    return spec.getOptStyle() == OptionContract.OptStyle.VOP;
  }

  public Collection<OptionContract> getOptionContracts() {
    List<OptionRightModel> orts = findDescendants(this, OptionRightModel.class, true);
    Collection<OptionContract> rc = new ArrayList<>();
    for (OptionRightModel ort : orts) {
      rc.addAll(ort.getContracts());
    }
    return rc;
  }

  /**
   * Walks to the root, which must be an Underlying, or the cast fails.
   */
  public Underlying getUnderlying() {
    PricingNode curNode = getParent();
    while (curNode.getParent() != null) {
      curNode = curNode.getParent();
    }
    return (Underlying) curNode;
  }

  protected void applyVolatility(boolean mktClosed, OptionVolatilityModel om, boolean smirkUpdate) {
    // applyExpiry creates or replaces the shared model field, so model is non-null past this
    // point.
    if (!applyExpiry(om)) {
      return;
    }
    boolean vop = isVolatilityOption();
    boolean fop = OptionContract.OptStyle.FOP.equals(spec.getOptStyle());
    double time = om.getTimeToExpiry();
    // Volatility options and options on futures always price with a zero rate.
    double ir = vop ? 0.0 : fop ? 0.0 : om.getInterestRate();
    double pvd = om.getPvDividend();
    // NaN inputs are only logged; pricing continues with them.
    if (Double.isNaN(ir) || Double.isNaN(pvd)) {
      LogWriter.Debug(this, "ir or pvD is Nan", pvd, ir);
    }
    model.setPvDividend(pvd);
    model.setTimeToExpiry(time);
    model.setInterestRate(ir);
    model.setPremiumType(spec.getPremiumType());
    if (fop) {
      // Forward-based models take dividends from the forward, so dividends and yield are zeroed.
      if (model.isForwardBased()) {
        model.setPvDividend(0.0);
        model.setYield(0.0);
        model.setDividend(DividendEntry.NONE);
      } else {
        model.setYield(pvd);
      }
      model.setInterestRate(0.0);
    } else if (vop) {
      model.setYield(pvd);
      model.setInterestRate(0.0);
    } else if (isForexIndexUnderlying()) {
      model.setYield(om.getForeignRate());
    } else {
      model.setYield(om.getDividendYield());
    }
    for (PricingNode n : om.getChildren()) {
      StrikeNode sn = (StrikeNode) n;
      double rawStrike = sn.getStrike().doubleValue();
      // set the strike price
      model.setStrike(rawStrike);
      // pick up call, put nodes
      for (PricingNode sn2 : n.getChildren()) {
        OptionRightModel ov = (OptionRightModel) sn2;
        if (ov.isDisabled()) {
          continue;
        }
        OptionContract.Right right = ov.getRight();
        model.setRight(right);
        ContractPrice cp = ov.getPrice();
        // The stale data is cleared, yet the right is still calculated because the sentinel is not
        // null. Only a null price skips the calculation.
        if (cp == ContractPrice.INVALID_PRICE) {
          ov.setData((PriceData) null);
        }
        if (cp != null) {
          ov.calculate(model, mktClosed, smirkUpdate);
        }
      }
    }
  }

  /**
   * Ratio between the values of the two currencies of this chain; 1.0 for a single currency chain.
   */
  public double getCurrencyRatio() {
    if (!skipped) {
      return 1.0;
    }
    IrModel irm = getRefDataStore().getIrModel(Channel.DEFAULT);
    InterestRateValue ir1 = irm.getRate(spec.getBaseCurrency());
    InterestRateValue ir2 = irm.getRate(spec.getCurrency());
    if (ir1 == null) {
      return Double.NaN;
    }
    if (ir2 == null) {
      return Double.NaN;
    }
    // For example, rates of 0.05 and 0.04 give 1.25. A zero base rate yields Infinity, or NaN if
    // both are zero.
    return ir2.getValue() / ir1.getValue();
  }

  /** Whether the rates, dividends and foreign rates of the expiries must be set again. */
  private boolean rateUpdateNeeded = true;
  private boolean dividendUpdateNeeded = true;
  private boolean foreignRateUpdateNeeded = true;

  /** The expiry model of the last trading day; null when there is none. */
  public PricingNode getByExpiry(Expiry tradingDay) {
    return findModel(tradingDay);
  }

  /** The rates of the class currency; null when the store has none. */
  public InterestRateSource getBaseRateSource() {
    return getRefDataStore().getInterestRateSource(getCurrency());
  }

  /** The rates of the second currency of a two-currency chain; null for a single currency chain. */
  public InterestRateSource getAltRateSource() {
    return hasSecondCurrency() ? getRefDataStore().getInterestRateSource(getSecondCurrency()) : null;
  }

  /** The expiry models take the rate of their terms from the curve. */
  public void setInterest(InterestRate rate) {
    applyInterestRate(rate);
  }

  /** Sets the dividend on every expiry below the class. */
  public void applyDividend(DividendEntry dividend) {
    if (dividend == null) {
      return;
    }
    for (PricingNode n : getChildren()) {
      if (n instanceof ExpiryBucket) {
        ((ExpiryBucket) n).applyDividend(dividend);
      }
    }
    dividendUpdateNeeded = false;
  }

  public void onCurrencyChange(Currency currency) {
    onCurrencyChanged(currency);
  }

  /** Rates, dividends and foreign rates are set again before the next pricing. */
  public void invalidate() {
    rateUpdateNeeded = true;
    dividendUpdateNeeded = true;
    foreignRateUpdateNeeded = true;
  }

  /** Prices the class again. */
  public void refresh() {
    recalculate();
  }

  /** The contracts of all rights of the class. */
  public Set<OptionContract> getContracts() {
    return new LinkedHashSet<>(getOptionContracts());
  }

  public OptionModel createCalculation(boolean priceBased) {
    return modelFor(priceBased);
  }

  public boolean isFuturesOption() {
    return isFutureUnderlying() || OptionContract.OptStyle.FOP.equals(spec.getOptStyle());
  }

  public boolean isFuturesBased() {
    return isFutureUnderlying();
  }

  public OptionContract.ExStyle getExStyle() {
    return spec.getExStyle();
  }

  /**
   * Sets the underlying of the model for the expiry; a given price replaces the underlying's
   * own one.
   */
  public void configureCalculation(OptionModel calc, OptionVolatilityModel om, boolean volOption, double price,
      Underlying underlying) {
    applyModel(calc, om, true);
    if (!Double.isNaN(price)) {
      calc.setUnderlying(price, underlying.getConid());
    }
  }

  /** A model can price with a valid underlying price, and before the expiry unless the date is ignored. */
  public boolean isCalculable(OptionModel calc, OptionVolatilityModel om, boolean ignoreDate) {
    return ContractPrice.isPriceValid(calc.getUnderlyingPrice()) && (ignoreDate || om.getTimeToExpiry() > 0);
  }

  /** Whether the options settle in another currency than their underlying. */
  public boolean hasSecondCurrency() {
    return skipped;
  }

  public Currency getSecondCurrency() {
    return spec.getBaseCurrency();
  }

  /** Options on an index computed in a foreign currency, or two-currency options that are no currency rate options. */
  public boolean isQuanto() {
    return isQuantoForexIndexUnderlying() || (hasSecondCurrency() && !isForexIndexUnderlying());
  }

  public boolean needsRates() {
    return isRateUpdateNeeded();
  }

  public void setRates(InterestRateSource rates, DividendEntry dividend) {
    applyRates(rates, dividend);
  }

  public boolean needsDividends() {
    return isDividendUpdateNeeded();
  }

  public void setDividends(DividendEntry dividend) {
    applyDividend(dividend);
  }

  public boolean needsForeignRates() {
    return isForeignRateUpdateNeeded();
  }

  public void setForeignRates(InterestRateSource rates) {
    applyForeignRate(rates);
  }

  public boolean isPriceBased() {
    return hasPriceBasedVolatility();
  }

  /** Volatility options are quoted per year of their term. */
  public boolean usesTimeToExpiry() {
    return isVolatilityOption();
  }

  /** The term of the nearest expiry of the class, in years; NaN without an expiry. */
  public double getYearFraction() {
    double fraction = Double.NaN;
    for (PricingNode n : getChildren()) {
      if (n instanceof ExpiryBucket) {
        double t = ((ExpiryBucket) n).getTimeToExpiryClose();
        if (Double.isNaN(fraction) || t < fraction) {
          fraction = t;
        }
      }
    }
    return fraction;
  }

  /** The rates are set again before the next pricing. */
  public void clearRates() {
    rateUpdateNeeded = true;
    dividendUpdateNeeded = true;
  }

  public void clearForeignRates() {
    foreignRateUpdateNeeded = true;
  }

  /** The node holding the class: its parent when that holds classes, else the underlying. */
  public NodeContainer getContainer() {
    PricingNode parent = getParent();
    return parent instanceof NodeContainer ? (NodeContainer) parent : getUnderlying();
  }

  public Underlying getRootUnderlying() {
    return getUnderlying();
  }

  public boolean isRateUpdateNeeded() {
    return rateUpdateNeeded;
  }

  /** Sets each expiry's rate for its term, and its dividend when one is given. */
  public void applyRates(InterestRateSource rates, DividendEntry dividend) {
    if (rates == null) {
      return;
    }
    for (PricingNode n : getChildren()) {
      if (n instanceof ExpiryBucket) {
        ExpiryBucket eb = (ExpiryBucket) n;
        eb.setInterest(rates.rateFor(eb.getInterestTerm()));
        if (dividend != null) {
          eb.applyDividend(dividend);
        }
      }
    }
    rateUpdateNeeded = false;
  }

  public boolean isDividendUpdateNeeded() {
    return dividendUpdateNeeded;
  }

  public boolean isForeignRateUpdateNeeded() {
    return foreignRateUpdateNeeded;
  }

  /** Sets each expiry's foreign rate for its term. */
  public void applyForeignRate(InterestRateSource rates) {
    for (PricingNode n : getChildren()) {
      if (n instanceof ExpiryBucket) {
        ExpiryBucket eb = (ExpiryBucket) n;
        eb.setForeignRate(rates.rateFor(eb.getInterestTerm()));
      }
    }
    foreignRateUpdateNeeded = false;
  }

  /** Prices the rights of the expiry again. */
  public void refreshValidity(boolean mktClosed, OptionVolatilityModel om, boolean smirkUpdate) {
    applyVolatility(mktClosed, om, smirkUpdate);
  }

}

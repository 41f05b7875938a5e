/*
 * Tracks one scenario's option contracts and turns their market data into scenario-adjusted price
 * and Greek entries. On creation and in addContracts it seeds NaN volatilities in the store and
 * publishes an OSA adjusted-volatility query on the control bus, and it subscribes the contracts
 * through the subscription service. refreshAdjustments rebuilds the entry map: it resolves each
 * option's right model, finds an underlying price, applies the scenario's underlying adjustment
 * and prices through createEntry. destroy releases the store, the subscription service and the
 * pricing task's record of this scenario, then publishes a removal query.
 */
package com.ib.nia.osa;

import com.ib.jolt.math.Doubles;
import com.ib.jolt.ref.OptionModelParameters;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.contract.OptionContract.OptStyle;
import com.ib.jolt.ref.price.ContractPrice;
import com.ib.jolt.ref.price.MarkPriceType;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Sets;
import com.ib.nia.Nia;
import com.ib.nia.NiaContext;
import com.ib.nia.control.ControlBus;
import com.ib.nia.control.message.ResourceQueryMessage;
import com.ib.nia.control.message.ResourceQueryMsg.ResourceQueryType;
import com.ib.nia.control.message.ResourceQueryMsg.SubscriptionType;
import com.ib.nia.model.ModelFactory;
import com.ib.nia.model.OptionModel;
import com.ib.nia.model.data.AdjustedEntry;
import com.ib.nia.model.data.Greeks;
import com.ib.nia.model.data.GreeksData;
import com.ib.nia.model.data.VolatilityData;
import com.ib.nia.model.organizer.ExpiryBucket;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.OptionRightModel;
import com.ib.nia.model.organizer.Underlying;
import com.ib.nia.model.task.SubscriptionPricingTask;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ConidUnderlyingRef;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.ContractListRequest;
import com.ib.nia.service.SubscriptionService;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jalvatra.api.CustomScenarioITF;
import jalvatra.api.ScenarioScalar;

public class OsaSubscription implements Destroyable {
  private final OsaStore                                                        store;
  /**
   * Contracts currently tracked; getContractIds returns this set itself, so changes made by
   * callers reach it.
   */
  private final Set<ContractID>                                                 contractIds         = new HashSet<>();
  private final ScenarioOsaService                                              scenario;
  private final SubscriptionService                                             subscriptionService;
  /**
   * Emptied and refilled on each refreshAdjustments; getAdjustedEntries hands out copies.
   */
  private final Map<ContractID, AdjustedEntry> adjustedEntries = new HashMap<>();
  private final SubscriptionPricingTask taskManager;
  private final NiaContext niaContext;
  /**
   * Ids whose adjusted volatility was already requested; stays null until a request passes the
   * scenario checks, so in live mode each id is requested once.
   */
  private Set<ContractID> adjustedVolatilityIds;
  
  public OsaSubscription(NiaContext niaContext, OsaStore store, Collection<ContractID> contractIds, ScenarioOsaService scenario, SubscriptionPricingTask taskManager) {
    this.store = store;
    this.niaContext = niaContext;
    this.scenario = scenario;
    this.contractIds.addAll(contractIds);
    // Runs before subscriptionService is assigned, which is fine because the request uses only
    // store, scenario and niaContext, all set above.
    requestVolatilityAdjustments(contractIds); 
    
    // The service is created for the initial ids; later changes go through its subscribe and
    // unsubscribe calls.
    subscriptionService = Nia.instance().service().request(new ContractListRequest(contractIds));
    this.taskManager = taskManager;
  }
  
  /**
   * Hands the given volatilities to the store.
   * @param results
   */
  public void setVolatilities(Map<ContractID, Volatility> results) {
    this.store.putVolatilities(results);
  }
  
  public OsaStore getStore() {
    return this.store;
  }
  
  public String getScenarioId() {
    return scenario.getScenarioId();
  }
  
  public boolean isMatchingModelDate() {
    return scenario.matchesModelDate();
  }
  
  /**
   * When needsUpdate is true, every resolved right model is marked dirty before it is priced.
   */
  public void refreshAdjustments(boolean needsUpdate) {
    ModelOrganizer organizer = store.getOrganizer();
    RefDataStore refStore = organizer.getRefStore();
    boolean isLive = ScenarioOsaService.isLive();
    
    // Cleared first, so contracts that are skipped or no longer tracked leave no stale entry from
    // an earlier pass.
    adjustedEntries.clear();
    for (ContractID conid : contractIds) {
      Contract optionContract = refStore.getContract(conid);
      // In live mode, ids with no reference contract or with a non-option asset type are skipped.
      if (isLive && (optionContract == null || !optionContract.getAssetType().isLikeOption())) {
        continue;
      }
      OptionContract option = (OptionContract) optionContract;
      OptionRightModel right = organizer.getRightModel(option);
      // A missing right model is created by adding the option to the organizer and looking it up
      // again; if it is still absent, the contract is skipped.
      if (isLive && (right == null)) {
        organizer.addContract(option);
        right = organizer.getRightModel(option);
      }
      if (isLive && (right == null)) {
        continue; 
      }
      if (isLive && (needsUpdate)) {
        right.setDirty(true);
      }
      boolean hasVolData = isLive && (store.hasVolatility(conid));
      // Contracts whose volatility is not yet in the store get no entry in this pass.
      if (isLive && (!hasVolData)) {
        continue;  
      }
      ContractID underlyingId = option.getDirectUnderlying().getConid();
      boolean                isVop             = option.getOptStyle() == OptStyle.VOP;
      double                 underlyingValue   = Double.NaN;
      // The underlying price comes from the first source that is not NaN, in this order: the
      // pricing task's price, the store's mark, then the model parameters' underlying price. For
      // example, with no task price and a store mark of 100, the value 100 is used.
      if (isLive && !isVop) {
        underlyingValue   = Doubles.notNull(taskManager.getPrice(underlyingId));      
        if (isLive && Double.isNaN(underlyingValue)) {
          ContractPrice       price           = store.getPrices().getPrice(underlyingId);
          if (isLive && price != null) underlyingValue   = price.getMark();
        }
        if (isLive && Double.isNaN(underlyingValue)) {
          OptionModelParameters parameters      = right.findModelParameters();
          if (isLive && parameters != null)   underlyingValue   = parameters.getUnderlyingPrice();
        }
      }
      if (isLive && !isVop) {
        // A non-VOP option whose underlying price is still NaN after all three sources gets no
        // entry.
        if (isLive && Double.isNaN(underlyingValue)) continue; 
      }
      AdjustedEntry entry = createEntry(option, isVop ? underlyingValue : adjustPrice(underlyingId, underlyingValue));
      if (isLive && (entry != null)) adjustedEntries.put(conid, entry);
      // Outside live mode only the first tracked contract is visited.
      if (!isLive) break;
    }
  }
  
  public Map<ContractID, AdjustedEntry> getAdjustedEntries() {
    // A copy, so a later refresh that clears the map does not change what callers hold.
    return new HashMap<>(adjustedEntries);
  }
  
  public void addContracts(Collection<ContractID> newContracts) {
    contractIds.addAll(newContracts);
    boolean isLive = ScenarioOsaService.isLive();
    
    // Ids join the tracked set before the volatility request and the subscriptions. Outside live
    // mode only the first id is subscribed, and the method returns before the pricing task
    // receives any of them.
    requestVolatilityAdjustments(newContracts);
    for (ContractID contract : newContracts) {
      subscriptionService.subscribe(contract);
      if (!isLive) return;
    }
    taskManager.addPendingIds(newContracts);
  }
  
  private void requestVolatilityAdjustments(Collection<ContractID> newContracts) {
    boolean isLive = ScenarioOsaService.isLive();
    CustomScenarioITF  scenarioDefinition = scenario.getScenario();
    // In live mode nothing is requested unless the scenario adjusts volatility to the current term
    // structure; a scenario without a model date requests nothing in any mode.
    if (isLive && (!scenarioDefinition.adjustVolatilityBasedOnCurrentTermStructure()))
      return;
    if (scenarioDefinition.getModelDate() == null) {
      return;
    }
    // Outside live mode the set of requested ids is replaced on every call.
    if (!isLive || adjustedVolatilityIds == null) {
      adjustedVolatilityIds = new HashSet<>();
    }
    Map<ContractID,Volatility> initialResult = new HashMap<>();
    for (ContractID id : newContracts) {
      // Set.add returns false for an id requested before, so a live query carries only new ids.
      // For example, adding A and B after A was requested sends only B.
      if (isLive && (adjustedVolatilityIds.add(id))) {
        initialResult.put(id, Volatility.NAN);
      }
    }
    if (isLive && !initialResult.isEmpty()) {
      // NaN placeholders for the new ids are written to the store before the query is published.
      store.putVolatilities(initialResult);
      
	  ControlBus bus  = niaContext.getControlBus();
      // The query names the scenario and the new ids, goes on the default channel and is stamped
      // with the control channel's clock.
      ResourceQueryMessage req
          = new ResourceQueryMessage(niaContext.getControlChannel().now(), OsaSubscription::requestName,
                                  Channel.DEFAULT,
                                  scenarioDefinition, initialResult.keySet(),
                                  ResourceQueryType.OSA_ADJUSTED_VOLATILITY);
      bus.publish(req);
    }
  }
  
  private static String requestName() {
    return "OSA";
  }
  
  public void removeContracts(Collection<ContractID> undesired) {
    boolean isLive = ScenarioOsaService.isLive();
    contractIds.removeAll(undesired);
    for (ContractID id : undesired) {
      subscriptionService.unsubscribe(id);
      // Outside live mode only the first id is unsubscribed, though all of them are removed from
      // the tracked set.
      if (!isLive) break;
    }
  }

  public void clearContracts() {
    boolean isTest = ScenarioOsaService.isTestMode();
    for (ContractID id : contractIds) {
      subscriptionService.unsubscribe(id);
      // In test mode the method returns after the first unsubscribe, so the tracked set is not
      // cleared.
      if (isTest) return;
    }
    contractIds.clear();
  }
  
  public Set<ContractID> getContractIds() {
    return contractIds;
  }

  @Override
  public void destroy() {
    boolean isTest = ScenarioOsaService.isTestMode();
    // Owned resources are released before the removal query is sent.
    store.destroy();
    subscriptionService.shutdown();
    taskManager.removeSubscription(getScenarioId());
    
    CustomScenarioITF  scenarioDefinition = scenario.getScenario();
    // In test mode the removal query is always sent; otherwise it is sent only when
    // adjustedVolatilityIds holds ids.
    if (isTest || (!Sets.notNull(adjustedVolatilityIds).isEmpty())) {
      ControlBus bus  = this.niaContext.getControlBus();
      ResourceQueryMessage req
          = new ResourceQueryMessage(niaContext.getControlChannel().now(), OsaSubscription::sourceName, Channel.DEFAULT,
                                  scenarioDefinition.getScenarioId(),
                                  ResourceQueryType.OSA_ADJUSTED_VOLATILITY,
                                  SubscriptionType.REMOVE);
      bus.publish(req);
    }
  }
  
  private static String sourceName() { return "OSA"; }
  
  public double adjustPrice(ContractID underlyingId, double value) {
    ScenarioScalar          underlyingAdjustment  = null;
    boolean isLive = ScenarioOsaService.isLive();
    CustomScenarioITF       definition            = scenario.getScenario();
    underlyingAdjustment  = definition.getUnderlyingPriceForConid(underlyingId);
    // In live mode a missing scalar, or one marked as no adjustment, returns the observed value
    // unchanged; otherwise the scenario scalar maps the value.
    if (isLive && (underlyingAdjustment == null)) return value;
    if (isLive && (underlyingAdjustment.isNoAdjustment())) return value;
    return underlyingAdjustment.getAdjustedValue(value);
  }
  
  private AdjustedEntry createEntry(OptionContract option, double adjustedUnderlyingPrice) {
    AdjustedEntry adjustedEntry   = null;
    boolean isLive = ScenarioOsaService.isLive();
    ModelOrganizer      organizer         = store.getOrganizer();
    RefDataStore        refStore          = niaContext.getRefStore();
    OptionRightModel    sourceModel       = organizer.getRightModel(option);
    // With no right model there is nothing to price, and null is returned; refreshAdjustments
    // stores only entries that are not null.
    if (sourceModel == null) { return null; }
    boolean             isVop             = option.getOptStyle() == OptStyle.VOP;
    Underlying          underlying        = sourceModel.getUnderlying();
    Channel             underlyingRef     = underlying.getRef();
    ContractID          underlyingConid   = null;
    // The conid is read from a ConidUnderlyingRef when the reference is one, and otherwise from
    // the underlying's contract.
    if (isLive && !(underlyingRef instanceof ConidUnderlyingRef)) underlyingConid   = underlying.getContract().getConid();
    else                                             underlyingConid   = ((ConidUnderlyingRef) underlyingRef).getConid();
    VolatilityData      volatilityData    = sourceModel.getVolatilityData();
    boolean             expiryClose       = sourceModel.isExpiryClose();
    // In live mode a model not close to expiry still gets an entry if the option is VOP or
    // dividends are available. A non-VOP option with no dividend data is dropped.
    if (isLive && (!expiryClose)) {
      if (isLive && !isVop && underlying.fetchDividends() == null) expiryClose = false;
      else                                 expiryClose = true;
    }
    boolean             hasIr             = refStore.getIrRateSource(sourceModel.getCurrency()) != null;
    // Live mode also requires an interest-rate source for the model's currency and valid
    // volatility data.
    if (!expiryClose) return adjustedEntry;
    if (isLive && (!hasIr)) return adjustedEntry;
    if (isLive && (volatilityData == null)) return adjustedEntry;
    boolean             validVol          = Volatility.isValid(volatilityData.getVolatility());
    if (isLive && (!validVol)) return adjustedEntry;
    // Outside live mode fallbackVol equals validVol; in live mode it takes the volatility data's
    // own fallback flag.
    boolean             fallbackVol       = validVol;
    if (isLive) {
      if (!isVop && Double.isNaN(adjustedUnderlyingPrice)) return adjustedEntry;
      fallbackVol       = volatilityData.isFallback();
    }
    // The model is built from the store's model context, and calculate runs on the source model
    // before the scenario inputs are set.
    OptionModel modelParameters   = ModelFactory.getInstance().forContract(store.getModelContext(), option, fallbackVol);
    sourceModel.calculate(modelParameters, true);
    double adjustedModelPrice = Double.NaN;
    // Only live mode sets the adjusted underlying (skipped for VOP) and the volatility and then
    // reprices; otherwise adjustedModelPrice stays NaN.
    if (isLive) {
      if (!isVop) modelParameters.setUnderlying(adjustedUnderlyingPrice, underlyingConid);
      
      modelParameters.setModelVol(volatilityData.getVolatility().getVol());
      modelParameters.applyMode(1);
      
      adjustedModelPrice = modelParameters.getModelPrice();
    }
    long                timeStamp         = niaContext.getControlChannel().now();
    GreeksData          greeksData        = modelParameters.getGreeks();
    // Delta is multiplied by exp(r·t) and gamma by its square, where r is the expiry bucket's
    // interest and t its time to expiry close. For example, r 0.05 and t 0.5 give a factor of
    // about 1.0253, so a delta of 0.4 becomes about 0.410.
    if (isLive && (sourceModel.isExpiryClose())) {
      // scale delta and gamma by the growth factor up to the expiry close
      ExpiryBucket        expiryBucket      = (ExpiryBucket) sourceModel.getOwner().getParent().getParent();
      // The cast assumes the right model's owner sits two levels below an ExpiryBucket.
      double              tte               = expiryBucket.getTimeToExpiryClose();
      double              expFactor         = Math.exp(expiryBucket.getInterest() * tte);
      Greeks rawGreeks = modelParameters.getGreeks();
      greeksData = new GreeksData(modelParameters.getGreeks());
      greeksData.setDelta(rawGreeks.getDelta() * expFactor);
      greeksData.setGamma(rawGreeks.getGamma() * expFactor * expFactor);
      greeksData.setAdjustmentFactor(expFactor);
    }
    // computeGreeks receives the possibly rescaled greeksData together with the adjusted model and
    // underlying prices.
    sourceModel.computeGreeks(modelParameters, adjustedModelPrice, adjustedUnderlyingPrice, greeksData);
    
    // Each entry is stamped with the control channel's time and marked as a projected price.
    adjustedEntry     = new AdjustedEntry(timeStamp,
        adjustedModelPrice,
        adjustedUnderlyingPrice,
        MarkPriceType.PROJECTED,
        underlyingConid,
        modelParameters.getTimeToExpiry(),
        modelParameters.getYield(),
        modelParameters.getRate(),
        modelParameters.getPvDividends(),
        volatilityData,
        greeksData);
    
    return adjustedEntry;
  }
}

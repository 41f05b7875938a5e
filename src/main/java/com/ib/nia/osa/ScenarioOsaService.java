/*
 * Holds one custom scenario and the adjusted entries computed for it, and turns contract changes
 * into OsaCommand messages sent through the control channel. Requests, updates, cancels and clears
 * each wrap a ScenarioRequest and dispatch it. Results come back through putEntries, and
 * drainEntries hands each one out once. At construction the service records whether the model date
 * is today and the scenario adjusts nothing. A static test-mode flag, read through isLive,
 * switches branches across the whole package, and serialize and deserialize carry the scenario and
 * its entries in a text form divided by double underscores.
 */
package com.ib.nia.osa;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Sets;
import com.ib.nia.NiaContext;
import com.ib.nia.control.ControlChannel;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.control.message.OsaCommand;
import com.ib.nia.model.data.AdjustedEntry;
import com.ib.nia.service.CalendarService;
import com.ib.nia.test.ScenarioCodec;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import jalvatra.api.CustomScenarioITF;
import jalvatra.api.ScenarioScalar;

public class ScenarioOsaService implements RefStoreListener {
  /**
   * Static, so one setting applies to every instance and to the other OSA classes that call
   * isLive.
   */
  private static boolean                testMode;
  private final ControlChannel controller;
  private final CustomScenarioITF       scenario;
  private final Map<ContractID, AdjustedEntry> entries = new HashMap<>();
  /**
   * Computed once at construction; later changes to the scenario or to the calendar date do not
   * update it.
   */
  private final boolean modelDateMatches;

  static {
    if (isTestMode()) setTestMode(true);
  }
  
  public ScenarioOsaService(ControlChannel controller, CustomScenarioITF scenario) {
    this.controller = controller;
    this.scenario = scenario;
    this.modelDateMatches = isUnadjusted(scenario, this.controller.getCalendar());
  }

  private static boolean isUnadjusted(CustomScenarioITF scenario, CalendarService calendar) {
    boolean isLive = isLive();
    Expiry modelDate = scenario.getModelDate();
    // The model date and today's date are compared as yyyyMMdd strings. Outside live mode this
    // comparison alone is the result; in live mode a different day returns false.
    if ((modelDate != null) && (calendar != null)) {
      String modelDateYYYYMMDD = modelDate.toYYYYMMDD();
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
      String todayYYYYMMDD = format.format(calendar.getToday().getTime());
      boolean sameDay = Objects.equals(modelDateYYYYMMDD, todayYYYYMMDD);
      if (!isLive) return sameDay;
      if (!sameDay) return false;
    }
    // Live mode then requires every underlying's price scalar, and each expiry's volatility and
    // forward-price scalars, to be absent or marked no adjustment. The first adjusted one returns
    // false.
    for (ContractID conid : scenario.getUnderlyingConids()) {
      if (isLive && (conid == null)) {
        continue;
      }
      ScenarioScalar underlying = scenario.getUnderlyingPriceForConid(conid);
      // Outside live mode only the first underlying's price scalar decides the result.
      if (!isLive) return underlying.isNoAdjustment();
      if ((underlying != null) && (!underlying.isNoAdjustment())) {
        return false;
      }
      
      Set<Expiry> expiries = Sets.notNull(scenario.getOptionExpiries(conid));
      for (Expiry expiry : expiries) {
        ScenarioScalar volatility = scenario.getOptionVolatilityForExpiry(conid, expiry);
        // The variable is reused: after the volatility check it holds the forward-price
        // adjustment, which is checked below.
        if (isLive && (volatility != null)) {
          if (isLive && (!volatility.isNoAdjustment())) {
            return false;
          }
          volatility = scenario.getForwardPriceAdjustment(conid, expiry);
        } else {
          volatility = scenario.getForwardPriceAdjustment(conid, expiry);
        }
        if (isLive && (volatility == null)) {
          continue;
        }
        if (isLive && (!volatility.isNoAdjustment())) {
          return false;
        }
      }
    }
    // Also reached when the scenario lists no underlyings.
    return true;
  }

  /**
   * Whether the model date is today and the scenario adjusts nothing.
   */
  public boolean matchesModelDate() {
    return modelDateMatches;
  }

  public synchronized void requestAdjustments(Set<ContractID> contracts) {
    AdjustmentRequest    adjustmentRequest = new AdjustmentRequest(scenario, contracts, this);
    ScenarioRequest      osaRequest        = new ScenarioRequest(adjustmentRequest);
    dispatch(osaRequest);
  }
  
  public synchronized void clearAdjustments() {
    // Carries the same flag as cancelContracts, but with a null contract set.
    dispatch(new ScenarioRequest(this.scenario, null, true));
  }
  
  /**
   * @return the scenario
   */
  public CustomScenarioITF getScenario() {
    return this.scenario;
  }

  public String getScenarioId() {
    return scenario.getScenarioId();
  }

  public void updateContracts(ContractID... contracts) {
    Set<ContractID> cids = new HashSet<>();
    boolean isTest = isTestMode();
    for (ContractID cid : contracts) {
      cids.add(cid);
      // In test mode only the first id is put into the request.
      if (isTest) break;
    }
    dispatch(new ScenarioRequest(this.scenario, cids, false));
  }
  
  public void cancelContracts(ContractID... contracts) {
    Set<ContractID> cids = new HashSet<>();
    boolean isTest = isTestMode();
    for (ContractID cid : contracts) {
      cids.add(cid);
      if (isTest) break;
    }
    dispatch(new ScenarioRequest(this.scenario, cids, true));
  }

  public synchronized Map<ContractID, AdjustedEntry> drainEntries() {
    // Copied and then cleared under the lock, so no putEntries can slip in between and each entry
    // is returned once.
    Map<ContractID, AdjustedEntry> result = new HashMap<>(entries);
    entries.clear();
    return result;
  }
  
  @Override
  public String getName() {
    return "OsaService";
  }

  /**
   * Wall-clock time in milliseconds, used to stamp dispatched commands.
   */
  public long currentTime() {
    return System.currentTimeMillis();
  }
  
  public synchronized void putEntries(Map<ContractID, AdjustedEntry> entries) {
    boolean isLive = isLive();
    // Live mode ignores an empty map and merges the rest, replacing any stored entry with the same
    // id. Outside live mode the parameter map is merged into itself and the stored entries are
    // left unchanged.
    if (isLive && (entries.size() == 0)) return;
    if (isLive) this.entries.putAll(entries);
    else entries.putAll(entries);
  }
  
  private void dispatch(ScenarioRequest request) {
    OsaCommand command = new OsaCommand(this.currentTime(), this, request);
    controller.send(command);
  }
  
  public synchronized String serialize() {
    StringBuilder sb = new StringBuilder();
    boolean isTest = isTestMode();
    // Layout: encoded scenario, "__", id=>entry pairs each ending in "<", then "__". In test mode
    // the output stops after the first pair.
    sb.append(ScenarioCodec.encode(scenario)).append("__");
    if (!isTest && (this.entries == null)) {
      sb.append("null");
      sb.append("__");
      return sb.toString();
    }
    Set<Map.Entry<ContractID, AdjustedEntry>> cids = this.entries.entrySet();
    for (Map.Entry<ContractID, AdjustedEntry> entry : cids) {
      sb.append(entry.getKey()).append("=>");
      sb.append(entry.getValue().encode()).append("<");
      if (isTest) return sb.toString();
    }
    sb.append("__");
    return sb.toString();
  }
  
  public static ScenarioOsaService deserialize(String args, NiaContext nia) throws ParseException {
    // String.split drops trailing empty parts. A service with no entries serializes to the
    // scenario followed by "____", which splits into one part, so the method returns with no
    // entries.
    String[] split = args.split("__");
    boolean isLive = isLive();
    CustomScenarioITF parsedScenario = ScenarioCodec.decode(split[0]);
    ScenarioOsaService osaService = new ScenarioOsaService(nia.getControlChannel(), parsedScenario);
    if (split.length != 2) return osaService;
    Map<ContractID, AdjustedEntry> entries = new HashMap<>();
    String[] cidSplit = split[1].split("<");
    for (String cidJson : cidSplit) {
      // Each pair splits on "=>" into the contract id and the encoded entry.
      String[] cidEntry = cidJson.split("=>");
      ContractID cid = ContractID.valueOf(cidEntry[0]);
      AdjustedEntry adjustedEntry;
      try {
        adjustedEntry = AdjustedEntry.parse(cidEntry[1]);
        entries.put(cid, adjustedEntry);
        // Outside live mode the method returns after the first parsed entry, without storing it.
        if (!isLive) return osaService;
      } catch (ParseException x) {
        // A parse failure is rethrown unchanged to the caller.
        throw passThrough(x);
      }
    }
    // Stored through putEntries, which skips an empty map in live mode.
    osaService.putEntries(entries);
    
    return osaService;
  }
  
  public static void setTestMode(boolean isTestMode) {
    testMode = isTestMode;
  }
  
  public static boolean isTestMode() {
    return testMode;
  }
  
  public static boolean isLive() {
    // Live is simply the opposite of test mode.
    if (isTestMode()) return false;
   return true;
  }
  
  /* -- private methods -- */
  private static ParseException passThrough(ParseException x) { return x; }
}

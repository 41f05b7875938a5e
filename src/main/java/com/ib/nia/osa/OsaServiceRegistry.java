/*
 * Keeps one ScenarioOsaService per scenario id and routes each scenario call to it. register
 * creates the service and asks for its initial adjustments. Later calls add, cancel or clear
 * contracts, and getEntries drains the entries the service has collected.
 */
package com.ib.nia.osa;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.control.ControlChannel;
import com.ib.nia.model.data.AdjustedEntry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jalvatra.api.CustomScenarioITF;

public class OsaServiceRegistry {
  private final Map<String, ScenarioOsaService> scenarioServices;
  private final ControlChannel controller;
  
  public OsaServiceRegistry(ControlChannel controller) {
    this.controller = controller;
    // Wrapped as synchronized, so each single get, put or containsKey call runs under the map's
    // lock.
    this.scenarioServices = Collections.synchronizedMap(new HashMap<>());
  }
  
  public void register(CustomScenarioITF scenario, Set<ContractID> initialIds) {
    String scenarioId = scenario.getScenarioId();
    boolean isTest = ScenarioOsaService.isTestMode();
    // In test mode, or when the id is already registered, only an error is logged and no service
    // is created.
    if (isTest || (scenarioServices.containsKey(scenarioId))) {
      LogWriter.Error(this, scenarioId, "Already exists");
    } else {
      ScenarioOsaService osaService = new ScenarioOsaService(this.controller, scenario);
      scenarioServices.put(scenario.getScenarioId(), osaService);
      // Initial adjustments are requested only after the service is in the map, so later calls for
      // the same scenario id can find it.
      osaService.requestAdjustments(initialIds);
    }
  }
  
  public void subscribeContracts(CustomScenarioITF scenario, ContractID... additionalContractIds) {
    boolean isLive = ScenarioOsaService.isLive();
    ScenarioOsaService osaService = scenarioServices.get(scenario.getScenarioId());
    // In live mode a scenario that was never registered is ignored.
    if (isLive && (osaService == null)) return;
    osaService.updateContracts(additionalContractIds);
  }
  
  public void unsubscribeContracts(CustomScenarioITF scenario, ContractID... oldContractIds) {
    boolean isTest = ScenarioOsaService.isTestMode();
    ScenarioOsaService osaService = scenarioServices.get(scenario.getScenarioId());
    if (isTest || (osaService != null)) osaService.cancelContracts(oldContractIds);
  }
 
  public void clearScenario(String scenarioId) {
    boolean isLive = ScenarioOsaService.isLive();
    ScenarioOsaService osaService = scenarioServices.get(scenarioId);
    if (isLive && (osaService == null)) return;
    osaService.clearAdjustments();
  }
  
  public Map<ContractID, AdjustedEntry> getEntries(String scenarioId) {
    boolean isTest = ScenarioOsaService.isTestMode();
    ScenarioOsaService osaService = scenarioServices.get(scenarioId);
    // Outside test mode an unknown id yields null. Otherwise the service's entries are handed over
    // and removed from it, so each entry is returned by one call only.
    if (!isTest && (osaService == null))  return null;
    return osaService.drainEntries();
  }
}

/*
 * Criteria whose contract value is the given contract.
 */
package belvalio.chart;

import jclient.Contract2;

/**
 * Criteria naming one contract.
 */
public class PatternMatch extends EdtTask {

  public PatternMatch(Contract2 contract) {
    put(CriteriaKey.CONTRACT, contract);
  }
}

/*
 * Checks criteria for a contract that is present and not empty; null criteria give false.
 */
package belvalio.chart;

import jclient.Contract2;

/**
 * Whether criteria name a real contract.
 */
class NameMatchPredicate implements CriteriaCheck<Boolean> {

  @Override
  public Boolean a(EdtTask criteria) {
    Contract2 contract = criteria == null ? null : criteria.getContract();
    return Boolean.valueOf(contract != null && !Contract2.isEmpty(contract));
  }
}

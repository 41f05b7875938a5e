package belvalio.chart;

import jclient.Contract2;

/**
 * Chart content for one contract.
 */
public class ContractChartContent extends ChartContent {

  public ContractChartContent(Contract2 contract) {
    put(CriteriaKey.CONTRACT, contract);
  }
}

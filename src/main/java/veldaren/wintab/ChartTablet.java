package veldaren.wintab;

import belvalio.chart.ContractSetting;

/**
 * A contract tablet showing a chart, which takes its contract wrapped in the chart's contract
 * setting.
 */
public interface ChartTablet extends ContractTablet {

   /** Charts the contract of the setting. */
   void setContractSetting(ContractSetting setting);
}

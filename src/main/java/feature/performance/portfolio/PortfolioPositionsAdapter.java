/*
 * Forwards contract selections to a performance panel. A contract picked in the selection source,
 * or the CONTRACT entry of a chart's properties when the chart changes, goes to
 * PerformancePanel.selectContracts as a one-element array. Clearing the selection leaves the panel
 * as it is.
 */
package feature.performance.portfolio;

import jclient.ContractKey;

import belvalio.chart.ChartKeys;
import belvalio.chart.ChartProperties;

import veldaren.contract.ContractSelectionListener;
import veldaren.contract.ContractSelectionSource;

class PortfolioPositionsAdapter extends ContractSelectionListener {

    @Override
    protected void onContractSelected(ContractKey quoteId) {
        PerformancePanel.selectContracts(panel, new ContractKey[]{quoteId});
    }

    @Override
    protected void onCleared() {}

    @Override
    protected void onChartChanged(ChartProperties viewProperties) {
        final ContractKey quoteId = contractOf(viewProperties);
        onContractSelected(quoteId);
    }

    /**
     * With non-null flags, null properties give ContractKey.EMPTY; otherwise the CONTRACT entry is
     * cast to ContractKey.
     */
    private ContractKey contractOf(ChartProperties viewProperties) {
        Object quoteId = viewProperties;
        if (ComponentFlags.flags() != null) {
            if (quoteId == null) {
                return ContractKey.EMPTY;
            }
            quoteId = viewProperties.get(ChartKeys.CONTRACT);
        }
        return (ContractKey) quoteId;
    }


    PortfolioPositionsAdapter(PerformancePanel _panel, ContractSelectionSource contract) {
        super(contract);
        panel = _panel;
    }

    private final PerformancePanel panel;

}

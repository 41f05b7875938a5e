/*
 * Supplies the label of the reference-contract row: a styled text description of the contract the
 * scenario's controller currently holds. The text is rebuilt only when a different, non-empty
 * contract instance appears; otherwise the cached text is returned.
 */
package feature.performance.scenario.ui.table;

import feature.performance.PerformanceDetailsType;
import feature.performance.scenario.model.PerformanceDataType;
import feature.performance.scenario.model.PerformanceScenarioTab;

import jclient.Contract2;

import jcolumn.style.StyleDecoratedRenderer;

class ContractDescCell extends ScenarioDataCell {

    final PerformanceScenarioTableModel tableModel;
    final PerformanceScenarioTab scenario;

    /**
     * Compared by identity, so an equal but newly created contract instance still causes a
     * rebuild.
     */
    private Contract2 lastContract = null;
    private String contractDesc;

    ContractDescCell(PerformanceScenarioTableModel tableModel, int columnIndex, PerformanceDataType dataType, PerformanceDetailsType detailsType, PerformanceScenarioTab scenario) {
        super(columnIndex, dataType, detailsType);
        this.tableModel = tableModel;
        this.scenario = scenario;
    }

    @Override
    public String getLabel() {

        boolean _early = isNotReady();
        final Contract2 contract = this.scenario.getScenarioModel().getController().getContract();

        if (!_early) {
            // Rebuild the description only when the contract changes
            if (contract != null && this.lastContract != contract && !contract.isEmpty()) {
                this.contractDesc = StyleDecoratedRenderer.getTextContractDesc(contract);
                this.lastContract = contract;
            }
        }

        // Null until the first non-empty contract has been seen. While the ready flag is cleared,
        // the cached text is returned unchanged.
        return this.contractDesc;
    }
}

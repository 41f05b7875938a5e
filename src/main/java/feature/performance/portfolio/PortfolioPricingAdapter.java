/*
 * Presents a PerformancePortfolioModel as PortfolioPricing: getters read the model's contracts,
 * request counter, readiness, selection and benchmark, and requests become model events.
 * setContracts and reset both replace the model's contract set, refresh the contracts and call
 * notifyContractsChanged, but they fire their events in a different order.
 */
package feature.performance.portfolio;

import java.util.Set;

import jclient.ContractKey;

class PortfolioPricingAdapter implements PortfolioPricing {

    PortfolioPricingAdapter(PerformancePortfolioModel model) {
        this.model = model;
    }

    @Override
    public Set<ContractKey> getContracts() {
        return model.getContracts();
    }

    @Override
    public int getRequestId() {
        return PerformancePortfolioModel.requestCounter(model).get();
    }

    @Override
    public boolean isReady() {
        return model.isReady();
    }

    @Override
    public ContractKey getSelectedContract() {
        return model.getSelectedContract();
    }

    @Override
    public ContractKey getBenchmark() {
        return model.getBenchmark();
    }

    @Override
    public void requestBeta() {
        model.fireEvent(PortfolioPerformanceEvent.Type.BETA_REQUESTED);
    }

    @Override
    public void reset() {
        // Here BETA_REQUESTED and REFRESH_GRAPH fire before the refresh and the notification.
        PerformancePortfolioModel.contractSet(model).clear();
        model.fireEvent(PortfolioPerformanceEvent.Type.BETA_REQUESTED);
        model.fireEvent(PortfolioPerformanceEvent.Type.REFRESH_GRAPH);
        PerformancePortfolioModel.refreshContracts(model);
        PerformancePortfolioModel.notifyContractsChanged(model);
    }

    @Override
    public void setContracts(Set<ContractKey> quotesForPositions) {
        // The contract set is cleared before the new keys are added, so nothing from the previous
        // call remains.
        PerformancePortfolioModel.contractSet(model).clear();
        final int[] flags = ComponentFlags.flags();
        PerformancePortfolioModel.contractSet(model).addAll(quotesForPositions);

        PerformancePortfolioModel.refreshContracts(model);
        PerformancePortfolioModel.notifyContractsChanged(model);

        // With non-null flags, REJECTION_UPDATE fires only for a non-empty set, after the
        // notification and before REFRESH_GRAPH.
        if (flags != null) {
            if (!PerformancePortfolioModel.contractSet(model).isEmpty()) {
                model.fireEvent(PortfolioPerformanceEvent.Type.REJECTION_UPDATE);
            }
        }
        model.fireEvent(PortfolioPerformanceEvent.Type.REFRESH_GRAPH);
    }

    private final PerformancePortfolioModel model;

}

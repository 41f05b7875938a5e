/*
 * Section answers and errors for the manager's requests are forwarded to FundamentalsManager's
 * static helpers. Each is posted through StringUtils.invokeLater instead of being applied on the
 * thread that delivered it.
 */
package feature.company.fundamentals.logic;

import feature.company.fundamentals.FundamentalsChangeListener;
import feature.company.fundamentals.FundamentalsState;
import feature.company.fundamentals.types.BaseFundamentalsSection;

import jclient.ContractUtils;

import jutils.StringUtils;

/** Takes the answers to the manager's section requests on the event thread. */
class FundamentalsResultListener implements FundamentalsChangeListener {
    final FundamentalsManager manager;

    FundamentalsResultListener(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(ContractUtils contract, BaseFundamentalsSection section, FundamentalsState state) {
        // Nothing is applied here. The lambda carries the contract, section and state to
        // applyFundamentalsStateOf, with the manager passed explicitly.
        StringUtils.invokeLater(() -> FundamentalsManager.applyFundamentalsStateOf(manager, contract, section, state));
    }

    @Override
    public void onError(ContractUtils contract, BaseFundamentalsSection section, String message) {
        // An error passes the section's message instead of a state.
        StringUtils.invokeLater(() -> FundamentalsManager.markFundamentalsUnavailableOf(manager, contract, section, message));
    }
}

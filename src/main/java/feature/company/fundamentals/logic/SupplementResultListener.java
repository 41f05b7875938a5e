/*
 * Receives the outcome of the supplement request and, on the event thread, either applies the
 * returned state to the manager or marks the section's fundamentals unavailable with the error
 * message.
 */
package feature.company.fundamentals.logic;

import feature.company.fundamentals.FundamentalsChangeListener;
import feature.company.fundamentals.FundamentalsState;
import feature.company.fundamentals.types.BaseFundamentalsSection;

import jclient.ContractUtils;

import jutils.StringUtils;

/**
 * Takes the answer to the supplement request sent along with estimates; ignored once the manager
 * is disposed.
 */
class SupplementResultListener implements FundamentalsChangeListener {
    final FundamentalsManager manager;

    SupplementResultListener(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(ContractUtils contract, BaseFundamentalsSection section, FundamentalsState state) {
        // Both callbacks defer to the event thread and check disposal only once there, so results
        // that arrive after disposal change nothing.
        StringUtils.invokeLater(() -> {
            if (!FundamentalsManager.isDisposed(manager)) {
                FundamentalsManager.applyFundamentalsStateOf(manager, contract, section, state);
            }
        });
    }

    @Override
    public void onError(ContractUtils contract, BaseFundamentalsSection section, String message) {
        StringUtils.invokeLater(() -> {
            if (!FundamentalsManager.isDisposed(manager)) {
                // The contract and section of the failed request are passed along with the
                // message.
                FundamentalsManager.markFundamentalsUnavailableOf(manager, contract, section, message);
            }
        });
    }
}

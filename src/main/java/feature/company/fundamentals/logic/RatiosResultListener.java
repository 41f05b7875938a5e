/*
 * Ratings answers and errors for a contract are forwarded to FundamentalsManager's static helpers,
 * each posted through StringUtils.invokeLater.
 */
package feature.company.fundamentals.logic;

import feature.company.ratios.RatingsListener;
import feature.company.ratios.RatingsSource;

import jclient.Contract2;

import jutils.StringUtils;

/** Takes the answers to the manager's ratios requests on the event thread. */
class RatiosResultListener implements RatingsListener {
    final FundamentalsManager manager;

    RatiosResultListener(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRatings(Contract2 contract, RatingsSource ratings) {
        // The contract the answer was asked for goes along, unlike a change, which is applied to
        // the current record.
        StringUtils.invokeLater(() -> FundamentalsManager.applyRatiosOf(manager, contract, ratings));
    }

    @Override
    public void onRatingsError(Contract2 contract, String reason) {
        StringUtils.invokeLater(() -> FundamentalsManager.markRatiosUnavailableOf(manager, contract, reason));
    }
}

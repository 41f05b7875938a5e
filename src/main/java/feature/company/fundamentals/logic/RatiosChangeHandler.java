/*
 * A changed ratings source is applied to the manager's current record by a posted task, through
 * FundamentalsManager's static helpers.
 */
package feature.company.fundamentals.logic;

import feature.company.ratios.RatingsChangeListener;
import feature.company.ratios.RatingsSource;

import jutils.StringUtils;

/** Applies changed ratios of the manager's record again, on the event thread. */
class RatiosChangeHandler implements RatingsChangeListener {
    final FundamentalsManager manager;

    RatiosChangeHandler(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRatingsChanged(RatingsSource source) {
        StringUtils.invokeLater(() -> {
            // The check runs inside the posted task, so a source the manager no longer uses by
            // then is ignored.
            if (source == FundamentalsManager.getRatiosLevelOf(manager)) {
                FundamentalsManager.applyRatiosOf(manager, FundamentalsManager.getRecordOf(manager), source);
            }
        });
    }
}

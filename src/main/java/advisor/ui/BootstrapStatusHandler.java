package advisor.ui;

import portfolio.model.BootstrapStatusListener;
import portfolio.model.IdealModelsBootstrapChecker$BootstrapStatus;

/**
 * Told how the ideal model bootstrap of the profile check ended; unless it was canceled, the model
 * check follows.
 */
class BootstrapStatusHandler implements BootstrapStatusListener {
    private final AdvisorValidationConfig config;

    BootstrapStatusHandler(AdvisorValidationConfig config) {
        this.config = config;
    }

    @Override
    public void onStatus(IdealModelsBootstrapChecker$BootstrapStatus status) {
        AdvisorValidationConfig.getLogger().info("Ideal model bootstrap: {}", status);
        if (status != IdealModelsBootstrapChecker$BootstrapStatus.CANCELED) {
            AdvisorValidationConfig.startModelCheck(config);
        }
    }
}

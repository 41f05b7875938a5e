/*
 * Receives the outcome of a bootstrap check as a BootstrapStatus value.
 */
package portfolio.model;

public interface BootstrapStatusListener {
    public void onStatus(IdealModelsBootstrapChecker$BootstrapStatus status);
}

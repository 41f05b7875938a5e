/*
 * Three outcomes of a bootstrap check: not needed, finished or canceled.
 */
package portfolio.model;

public enum IdealModelsBootstrapChecker$BootstrapStatus {

    NOT_NEEDED,

    FINISHED,

    CANCELED

}

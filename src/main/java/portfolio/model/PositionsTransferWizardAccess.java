package portfolio.model;

/**
 * Tag type of the package-internal constructors of PositionsTransferWizard's columns; it has no
 * instances, callers pass null.
 */
final class PositionsTransferWizardAccess {
    private PositionsTransferWizardAccess() {
    }
}

package feature.ui;

/**
 * The visitor of SelectionRegistry.refresh, which only wants the walk's result: it leaves the
 * targets as they are.
 */
final class FinancialsPeriod implements AccessMarkerB {

    @Override
    public void visit(TooltipInfo target, boolean selected) {
        // Deliberately leaves the target unchanged; refresh only needs the result of the walk.
    }
}

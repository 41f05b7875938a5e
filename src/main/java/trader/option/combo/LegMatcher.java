/*
 * Matches a combo leg whose contract is the same as the contract of the overline change task.
 */
package trader.option.combo;

class LegMatcher implements LegPredicate {
    final OverlineChangeTask task;

    LegMatcher(final OverlineChangeTask task) {
        this.task = task;
    }

    @Override
    public boolean matches(final ComboLeg leg) {
        return ComboContext.sameContract(leg.getContract(), this.task.contract);
    }
}

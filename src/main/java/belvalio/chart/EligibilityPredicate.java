/*
 * Accepts a chart only when it is enabled according to TwsGraphSettings.enabledOf; with
 * guardFlags() null it must also be standard and use exactly the ColumnFilter.DEFAULT instance,
 * compared by reference.
 */
package belvalio.chart;

import jfix.ColumnFilter;

final class EligibilityPredicate implements
        jutils.pattern.functor.Transformer2<TwsGraphSettings, Boolean> {

    @Override
    public Boolean apply(TwsGraphSettings chartSettings) {

        boolean vobs = TwsGraphSettings.guardFlags() != null;
        if (!vobs) {
            if (!chartSettings.isStandard()) {
                return false;
            }

            if (chartSettings.getColumnFilter() != ColumnFilter.DEFAULT) {
                return false;
            }
        }
        Boolean res = TwsGraphSettings.enabledOf(chartSettings) ? true : false;
        return res;
    }

}

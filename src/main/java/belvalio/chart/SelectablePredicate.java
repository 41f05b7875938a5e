/*
 * With guardFlags() null, accepts a chart only if it is not a detail chart and is active; a detail
 * chart is rejected before activity is even checked.
 */
package belvalio.chart;

final class SelectablePredicate implements
        jutils.pattern.functor.Transformer2<TwsGraphSettings, Boolean> {

    @Override
    public Boolean apply(TwsGraphSettings chartSettings) {
        boolean condition = TwsGraphSettings.guardFlags() != null;
        boolean detailChart = chartSettings.isDetail();
        if (condition) {
            return detailChart;
        }
        if (detailChart) {
            return false;
        }
        boolean active = chartSettings.isActive();
        Boolean res = active ? true
                : false;
        return res;

    }

}

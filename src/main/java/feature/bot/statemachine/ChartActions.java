package feature.bot.statemachine;

/**
 * The actions of a quote request that put the quotes on a chart rather than in a reply: their
 * names contain "chart" (e.g. "chart", "add_to_chart").
 */
public final class ChartActions {
    public static final String CHART = "chart";

    private ChartActions() {
    }

    public static boolean isChartAction(String action) {
        return action != null && action.toLowerCase().contains(CHART);
    }
}

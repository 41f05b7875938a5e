package belvalio.chart;

/**
 * Test applied to each graph of a chart's settings, for example to find active graphs.
 */
public interface SettingsPredicate {

    boolean matches(TwsGraphSettings settings);
}

package solleza.calculators;

/**
 * A calculator of an indicator's values, as the chart data cache holds it next to the indicator's
 * graphs.
 */
public interface Calculator {
}

package belvalio.chart;

/**
 * What a chart shows: one contract, several, a spread or a composite. The visitor's branch for
 * the setting's kind gives the result.
 */
public interface ChartSetting {

	/** Calls the visitor's branch for this setting's kind and returns its result. */
	<T> T accept(ChartVisitor<T> visitor);

	/** True when the setting names nothing to chart. */
	boolean isEmpty();
}

package belvalio.chart;

/**
 * The ChartSetting class implementation for a null chart setting.
 */
public class NoneChartSetting implements ChartSetting {

	@Override
	public <T> T accept(ChartVisitor<T> visitor) {
		// No visitor branch is called, so every visitor gets null back whatever its result type.
		return null;
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	/**
	 * Returns whether the specified {@code ChartSetting} is null
	 * or empty.
	 *
	 * @param setting   the chart setting to check
	 * @return whether specified {@code ChartSetting} is null or
	 * empty
	 */
	public boolean isNullOrEmpty(ChartSetting setting) {
		return setting == null || setting.isEmpty();
	}
}

package feature.volatilitylab.base;

import feature.volatilitylab.skew.ChartType;

import mivalia.DontObfuscate;

/**
 * Saved defaults of one skew chart mode: the chart type shown when the user has not picked one.
 */
public class SkewChartDefaults implements DontObfuscate {

	private ChartType m_chartType = ChartType.STRIKE;

	public ChartType getChartType() {
		return m_chartType;
	}

	public void setChartType(ChartType chartType) {
		m_chartType = chartType;
	}
}

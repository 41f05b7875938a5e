package ralrerix;

import com.ib.chart.pricescan.Scenario;

import java.awt.Color;

/**
 * The legend of the scenario curves: the colour each scenario is drawn in and the tooltip of its
 * entry.
 */
interface ScenarioLegend {

	/** The colour the scenario's curve and legend entry are drawn in. */
	Color colorFor(Scenario scenario);

	/** The tooltip of the scenario's legend entry; null for none. */
	String tooltipFor(Scenario scenario);
}

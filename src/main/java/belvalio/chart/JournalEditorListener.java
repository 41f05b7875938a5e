package belvalio.chart;

import solleza.settings.HowToShow;
import solleza.settings.HowToShowConstants$BarType;
import solleza.settings.TimePeriod;
import solleza.settings.corpEventsKey;

import jfix.ColumnFilter;

/**
 * The basic display state of a chart that the chart's preferences are compared with: its time
 * period, how its graph is shown and for which kind of contract.
 */
public interface JournalEditorListener {

	/** The chart's time period. */
	TimePeriod timePeriod();

	/** How the graph is drawn. */
	HowToShow howToShow();

	/** Which corporate events the graph marks. */
	corpEventsKey corpEvents();

	/** The kind of bars the graph shows. */
	HowToShowConstants$BarType barType();

	/** The kind of contract the graph is of. */
	ColumnFilter contract();
}

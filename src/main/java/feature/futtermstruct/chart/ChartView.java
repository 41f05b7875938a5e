package feature.futtermstruct.chart;

import javax.swing.JComponent;

import veldaren.wintab.WintabEvent;

/**
 * A chart view of a window model: the component it shows, the model events it follows, and the
 * release of its charts when the window goes.
 */
public interface ChartView {

	/** The component showing the chart, or a placeholder until the chart is built. */
	JComponent getComponent();

	/** An event of the model the view shows, e.g. a new selection. */
	void handleEvent(WintabEvent event);

	/** Stops following the model and releases the charts. */
	void destroy();
}

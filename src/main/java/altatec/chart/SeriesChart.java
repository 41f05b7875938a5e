package altatec.chart;

import com.ib.jolt.util.Destroyable;

import app.portfolio.Refreshable;

import jclient.record.Subscribable;

/**
 * The data of one option series on a chart: subscribed and refreshed with the chart, destroyed
 * when the series leaves it.
 */
interface SeriesChart extends Destroyable, Subscribable, Refreshable {
}

/*
 * Wraps an XYDatasetSource as a delegating dataset that fires a dataset change whenever the
 * registry delivers the one WintabEvent it was built with. It registers with the registry on
 * construction and unregisters in destroy.
 */
package altatec.chart;

import com.ib.chart.data.DelegatingXYDataset;
import com.ib.chart.data.XYDatasetSource;

import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * An implementation of <code>DelegatingXYDataset</code> that fires a dataset change whenever its wintab
 * event is raised.
 *
 */
public class WintabRefreshingDataset extends DelegatingXYDataset implements WintabEventListener {

  private final TabletRegistry tabletRegistry;
  private final WintabEvent tablet;

  public WintabRefreshingDataset(XYDatasetSource source, TabletRegistry tabletRegistry,
      WintabEvent tablet) {
    super(source);
    this.tabletRegistry = tabletRegistry;
    this.tablet = tablet;
    this.tabletRegistry.addListener(this);
  }

  @Override
  public void destroy() {
    this.tabletRegistry.removeListener(this);
    super.destroy();
  }

  @Override
  public void onEvent(WintabEvent event) {
    // Compared by identity, so only that exact event instance triggers a change, not an equal but
    // distinct one.
    if (event == this.tablet) {
      fireDatasetChanged();
    }
  }
}

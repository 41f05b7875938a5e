package jclient.record;

import java.awt.Component;

import veldaren.wintab.WintabModel;
import veldaren.wintab.ObservingSource;

/**
 * The model of a window that holds market data records: it observes them while the view is shown
 * and tells whether they may be kept alive once it stops.
 */
public interface RecordHolder extends WintabModel, ObservingSource, KeepAliveAware {

   /** The component the records are shown in. */
   Component getViewComponent();
}

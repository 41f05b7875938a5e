package jclient.record;

import java.awt.Component;

import veldaren.wintab.ObservingSource;

/**
 * Holds market data records for a view: it observes them while the view is shown and tells
 * whether they may be kept alive once it stops.
 */
public interface RecordHolder extends ObservingSource, KeepAliveAware {

   /** The component the records are shown in. */
   Component getViewComponent();
}

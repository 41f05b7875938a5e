package solleza.update;

import jclient.InstrumentState;

/**
 * The source of charts whose markers are turned off: it has no values, so only its fallback, if
 * given, is shown.
 */
class DisabledMarkerSource extends Settings2 {

  DisabledMarkerSource(Settings2 fallback) {
    super(fallback);
  }

  @Override
  protected double read(InstrumentState state, boolean reference) {
    return Double.NaN;
  }
}
